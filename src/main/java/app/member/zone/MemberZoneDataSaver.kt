package app.member.zone

import android.content.Context

/** The member zone's data kept on the device (cleared at logout). */
class MemberZoneDataSaver(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Records that the member has just reset the password (the member zone says so once). */
    fun setPasswordReset(reset: Boolean) {
        prefs.edit().putBoolean("isPasswordReset", reset).apply()
    }

    companion object {
        const val PREFS = "com.torlanix.memberzone.v2.memberzonedatasaver.memberzonedata"
    }
}
