package app.shell.adtrack

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * Where the shopper's visit came from, for the shop's website: the trace id an ad's link brought, and the traffic
 * source, kept in the app's preferences. Available while there is an activity to read them with.
 */
class AdTracker(private val activity: Activity?) {

    private val prefs: SharedPreferences?
        get() = activity?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isAvailable(): Boolean = activity != null

    fun hasTraceId(): Boolean = !getTraceId().isNullOrEmpty()

    fun getTraceId(): String? = prefs?.getString(KEY_TRACE_ID, null)

    fun setTraceSource(source: String) {
        prefs?.edit()?.putString(KEY_TRACE_SOURCE, source)?.apply()
    }

    private companion object {
        const val PREFS = "com.torlanix.adtrack"
        const val KEY_TRACE_ID = "com.torlanix.adtrack.traceId"
        const val KEY_TRACE_SOURCE = "com.torlanix.adtrack.traceSource"
    }
}
