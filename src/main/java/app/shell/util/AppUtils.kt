package app.shell.util

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log

/** App-wide helpers. */
object AppUtils {

    /** Watches the app's memory: logs when the system asks it to trim memory. */
    @JvmStatic
    fun createAppMonitor(application: Application): ComponentCallbacks2 {
        val monitor = object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                Log.i("AppMonitor", "trim memory, level $level")
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
            }

            @Deprecated("Deprecated in Java")
            override fun onLowMemory() {
                Log.w("AppMonitor", "low memory")
            }
        }
        application.registerComponentCallbacks(monitor)
        return monitor
    }
}
