package app.shell.core.data.update

import android.content.Context
import app.shell.base.prefs.PreferenceDelegate

/**
 * What the app knows of its newest version: [latestVersion] ("major.minor.patch", "" when unknown) and when the user
 * was last told of it, [lastCheckTime] in seconds.
 */
class UpdateInfo private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.update.info", Context.MODE_PRIVATE)

    var latestVersion: String by PreferenceDelegate(prefs, "com.torlanix.update.info.latestVersion", "")

    var lastCheckTime: Long by PreferenceDelegate(prefs, "com.torlanix.update.info.lastCheckTime", 0L)

    companion object {
        @Volatile
        private var instance: UpdateInfo? = null

        fun getInstance(context: Context): UpdateInfo =
            instance ?: synchronized(this) { instance ?: UpdateInfo(context.applicationContext).also { instance = it } }
    }
}
