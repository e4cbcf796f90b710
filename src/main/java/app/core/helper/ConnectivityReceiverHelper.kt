package app.core.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.widget.Toast
import app.res.R
import app.shell.util.CollectionUtils

/**
 * Follows the network while a screen is in front: registered once per screen, it tells its [Callback] when the
 * network comes and goes.
 */
class ConnectivityReceiverHelper {

    /** What a screen does when the network changes; by default it tells the user when the network is lost. */
    open class Callback {
        open fun onConnected(activity: Activity) {}

        open fun onDisconnected(activity: Activity) {
            Toast.makeText(activity, R.string.offline_network_disable_msg, Toast.LENGTH_SHORT).show()
        }
    }

    private var receiver: BroadcastReceiver? = null

    @Suppress("DEPRECATION")
    fun registerReceiver(activity: Activity, callback: Callback) {
        if (receiver != null) {
            return
        }
        val newReceiver = object : BroadcastReceiver() {
            // the sticky broadcast delivered at registration tells the state already known, not a change
            private var online = CollectionUtils.isOnline(activity)

            override fun onReceive(context: Context, intent: Intent) {
                val nowOnline = CollectionUtils.isOnline(context)
                if (nowOnline != online) {
                    online = nowOnline
                    if (nowOnline) callback.onConnected(activity) else callback.onDisconnected(activity)
                }
            }
        }
        activity.registerReceiver(newReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        receiver = newReceiver
    }

    fun unRegisterReceiver(activity: Activity) {
        val registered = receiver ?: return
        receiver = null
        try {
            activity.unregisterReceiver(registered)
        } catch (ignored: IllegalArgumentException) {
        }
    }
}
