package app.main.base.state

import android.content.Context
import android.content.SharedPreferences
import app.main.api.model.member.MemberDataItem
import com.google.gson.Gson

/** The logged-in member's saved data (the member banners); cleared at logout. */
class MemberPrefs(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setBannerList(data: List<MemberDataItem>) {
        prefs.edit().putString(KEY_BANNER_LIST, Gson().toJson(data)).apply()
    }

    /** Keeps the member's favourite ("trace") sale pages as last loaded. */
    fun saveTraceList(data: List<app.data.trace.MemberDataItem>?) {
        prefs.edit().putString(KEY_TRACE_LIST, Gson().toJson(data.orEmpty())).apply()
    }

    /** Forgets the member's banners. */
    fun reset() {
        prefs.edit().remove(KEY_BANNER_LIST).apply()
    }

    companion object {
        const val PREFS_NAME = "com.torlanix.member.prefs"
        private const val KEY_BANNER_LIST = "com.torlanix.member.banner.list"
        private const val KEY_TRACE_LIST = "com.torlanix.member.trace.list"
    }
}
