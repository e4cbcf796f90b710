/*
 * Implements AppLoginCallback by delegating to the activity's loginPrefs. Each login method
 * records one LoginType there, and each query reads the matching flag back from the same
 * preferences.
 */
package app.login.bridge

import app.main.base.config.LoginType
import app.main.module.login.contract.AppLoginCallback
import com.torlanix.module.login.LoginMainActivity

class FacebookLoginAdapter(val activity: LoginMainActivity) : AppLoginCallback {
    override fun loginWithFacebook() {
        activity.loginPrefs.setLoginType(LoginType.Facebook)
    }

    override fun loginAsNone() {
        activity.loginPrefs.setLoginType(LoginType.None)
    }

    /**
     * Holds no state of its own: the answer comes from the activity's loginPrefs, which the login
     * methods here write.
     */
    override fun isFacebookLoggedIn() = activity.loginPrefs.isFacebookLogin

    override fun loginWithThirdParty() {
        activity.loginPrefs.setLoginType(LoginType.ThirdParty)
    }

    override fun isThirdPartyLoggedIn() = activity.loginPrefs.isThirdPartyLogin

    override fun isTorlanixLoggedIn() = activity.loginPrefs.isTorlanixLogin

    override fun loginWithTorlanix() {
        activity.loginPrefs.setLoginType(LoginType.Torlanix)
    }
}
