package app.shell.core.prefs

import android.content.Context

/** The logged-in member's VIP data kept with the member's other ids. */
class VipMemberPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)

    val vipMemberCode: String
        get() = prefs.getString("com.login.member.vip.member.code", "") ?: ""
}
