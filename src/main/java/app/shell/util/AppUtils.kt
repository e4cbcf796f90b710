package app.shell.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

/** App-wide helpers. */
object AppUtils {

    /** Gives an action bar title the app's title style. */
    @JvmStatic
    fun applyActionBarTitleStyle(titleView: TextView) {
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.setSingleLine()
        titleView.ellipsize = TextUtils.TruncateAt.END
    }

    /** Opens the sale page [salePageId]. */
    @JvmStatic
    fun openProductPage(activity: Activity?, salePageId: Int) {
        CollectionUtils.openSalePage(activity, salePageId.toLong())
    }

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
