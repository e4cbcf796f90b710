package app.settings.locale

import android.content.Context

import app.shell.base.prefs.PreferenceDelegate

class AlienSettings(context: Context) {
    private val prefs by lazy { context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE) }

    /**
     * Whether alien mode is enabled, false by default
     */
    var isAlienModeEnable by PreferenceDelegate(prefs, "com.torlanix.app.alien.toggle", false)

    /**
     * The alien language, default is hardcoded.
     */
    var alienLanguage by PreferenceDelegate(prefs, "com.torlanix.app.alien.lang", "kok")

    /**
     * The alien region to be set
     */
    var alienRegion by PreferenceDelegate(prefs, "com.torlanix.app.alien.region", "IN")
}
