package app.shell.common.prefs

import android.content.Context
import android.content.SharedPreferences

/** The third-party sign-in switches as last loaded, kept for when they cannot be loaded. */
class ThirdPartyPreferences private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("com.torlanix.thirdparty.preferences", Context.MODE_PRIVATE)

    /** Whether the third party's app can sign the member in. */
    var thirdPartyAppSSOEnabled: Boolean
        get() = prefs.getBoolean(KEY_APP_SSO, false)
        set(value) = prefs.edit().putBoolean(KEY_APP_SSO, value).apply()

    /** Whether the third party's web page can sign the member in; null when never loaded. */
    fun getThirdPartyBasedAuthEnabled(): Boolean? =
        if (prefs.contains(KEY_BASED_AUTH)) prefs.getBoolean(KEY_BASED_AUTH, false) else null

    companion object {
        private const val KEY_APP_SSO = "isThirdPartyAppSSOEnabled"
        private const val KEY_BASED_AUTH = "isThirdPartyBasedAuthEnabled"

        @JvmStatic
        fun getInstance(context: Context) = ThirdPartyPreferences(context.applicationContext)
    }
}
