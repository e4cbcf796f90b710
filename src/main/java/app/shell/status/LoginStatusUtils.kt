package app.shell.status

import android.content.Context
import app.shell.core.config.AppConfig

/** What the app does once a login has finished. */
object LoginStatusUtils {

    /** Tells the app the member has logged in, and remembers the app version the member logged in with. */
    @JvmStatic
    fun notifyLoginFinished(context: Context) {
        val loginDelegate = AppConfig.AppEnvironment.component?.getServiceModule() ?: return
        loginDelegate.notifyUserLoggedIn()
        loginDelegate.saveLastLoginVersion()
    }
}
