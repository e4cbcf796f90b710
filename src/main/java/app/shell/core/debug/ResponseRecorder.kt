package app.shell.core.debug

import android.app.Activity
import android.content.Context
import app.shell.core.config.AppConfig

/**
 * Development builds: keeps the last response seen and tells when it shows that the login session has ended,
 * by the remote config's session-management check list.
 */
class ResponseRecorder(private val context: Context) {

    private val prefs = context.getSharedPreferences("com.torlanix.debug.response.recorder", Context.MODE_PRIVATE)

    fun reset() {
        prefs.edit().clear().apply()
    }

    fun shouldEndSession(url: String, body: String, activity: Activity?): Boolean {
        prefs.edit().putString("url", url).putString("body", body).apply()
        val remoteConfig = AppConfig.instance.getRemoteConfig()
        if (!remoteConfig.isSessionManagementEnabled || activity == null) return false
        return remoteConfig.sessionManagementLoginCheckList.any { item ->
            Regex(item.urlPattern).containsMatchIn(url) && Regex(item.bodyPattern).containsMatchIn(body)
        }
    }
}
