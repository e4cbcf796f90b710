package app.main.base.helper.member

import android.content.Context
import com.torlanix.data.model.memberzone.VipMemberDataRoot

/** Keeps the logged-in member's ids where the app reads them (the shared preferences). */
class MemberHelper(context: Context) {

    private val prefs = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)

    fun saveMemberData(memberData: VipMemberDataRoot) {
        val datum = memberData.datum ?: return
        val editor = prefs.edit()
        datum.vipMember?.let { editor.putLong("com.login.member.member.id", it.memberId) }
        editor.putString("com.login.member.member.code", datum.memberCode)
        editor.apply()
    }
}
