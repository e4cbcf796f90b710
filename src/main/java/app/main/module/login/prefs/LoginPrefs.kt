/*
 * Keeps how the member logged in, as a LoginType name, in the login's private preferences, and
 * reads it back for each of the three checks.
 */
package app.main.module.login.prefs

import android.content.Context
import android.content.SharedPreferences
import app.main.base.config.LoginType

/** The login's own preferences: the way the member logged in, the saved phone and country, the last login version. */
class LoginPrefs(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing or unrecognised stored name reads as LoginType.None, so all three checks are then
     * false.
     */
    private val loginType: LoginType
        get() = prefs.getString(KEY_LOGIN_TYPE, null)
            ?.let { name -> LoginType.values().firstOrNull { it.name == name } }
            ?: LoginType.None

    val isFacebookLogin: Boolean
        get() = loginType == LoginType.Facebook

    val isThirdPartyLogin: Boolean
        get() = loginType == LoginType.ThirdParty

    val isTorlanixLogin: Boolean
        get() = loginType == LoginType.Torlanix

    fun setLoginType(type: LoginType) {
        // apply updates the in-memory preferences at once, so the checks see the new type straight
        // away.
        prefs.edit().putString(KEY_LOGIN_TYPE, type.name).apply()
    }

    companion object {
        const val PREFS_NAME = "com.torlanix.module.login"
        private const val KEY_LOGIN_TYPE = "com.torlanix.module.login.type"
    }
}
