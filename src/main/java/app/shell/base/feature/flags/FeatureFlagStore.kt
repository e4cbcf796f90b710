package app.shell.base.feature.flags

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

/** The switch of the shopping cart's P0 feature, which the settings screen's debug menu turns on and off. */
class FeatureFlagStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.feature.flags", Context.MODE_PRIVATE)

    var isEnabled: Boolean by PreferenceDelegate(prefs, "com.torlanix.feature.flags.shoppingcart.p0", false)

    companion object {
        @Volatile
        private var instance: FeatureFlagStore? = null

        fun getInstance(context: Context): FeatureFlagStore =
            instance ?: synchronized(this) { instance ?: FeatureFlagStore(context.applicationContext).also { instance = it } }
    }
}
