package app.shell.core.prefs

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

/** The shop's options as the welcome page loaded them: whether the shop is visible and enabled. */
class ShopPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.shopapp.ShopPrefs", Context.MODE_PRIVATE)

    var isVisible: Boolean by PreferenceDelegate(prefs, "com.torlanix.shopapp.ShopPrefs.isVisible", false)

    var isEnabled: Boolean by PreferenceDelegate(prefs, "com.torlanix.shopapp.ShopPrefs.isEnabled", false)

    companion object {
        @Volatile
        private var instance: ShopPrefs? = null

        fun getInstance(context: Context): ShopPrefs =
            instance ?: synchronized(this) { instance ?: ShopPrefs(context.applicationContext).also { instance = it } }
    }
}
