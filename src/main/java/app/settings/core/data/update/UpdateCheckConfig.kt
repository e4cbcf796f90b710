package app.settings.core.data.update

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

/** Whether the settings list offers "check for updates" (else it asks to rate the app); off unless switched on. */
class UpdateCheckConfig private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.update.check", Context.MODE_PRIVATE)

    var updateCheckEnabled: Boolean by PreferenceDelegate(prefs, "com.torlanix.update.check.enabled", false)

    companion object {
        @Volatile
        private var instance: UpdateCheckConfig? = null

        fun getInstance(context: Context): UpdateCheckConfig =
            instance ?: synchronized(this) { instance ?: UpdateCheckConfig(context.applicationContext).also { instance = it } }
    }
}
