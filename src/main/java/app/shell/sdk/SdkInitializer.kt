package app.shell.sdk

import android.app.Application
import com.facebook.appevents.AppEventsLogger

/** Starts the third-party SDKs once the app is set up: Facebook's app events. */
object SdkInitializer {
    @JvmStatic
    fun init(application: Application) {
        AppEventsLogger.activateApp(application)
    }
}
