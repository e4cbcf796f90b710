package app.lib.support

import android.app.Application
import app.base.common.tracking.LoginTracking
import io.reactivex.plugins.RxJavaPlugins

/** Sets up the libraries the app runs on: RxJava's errors that no subscriber can take are logged, not thrown. */
object LibraryInitializer {
    @JvmStatic
    fun init(application: Application) {
        RxJavaPlugins.setErrorHandler { LoginTracking.logException(it) }
    }
}
