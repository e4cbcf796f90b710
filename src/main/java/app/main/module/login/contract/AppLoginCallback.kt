package app.main.module.login.contract

/**
 * Which way the member logs in (Facebook, a third-party shop account, the shop's own account, or none).
 * The login host serves it; `StatusCache.provider` hands it out.
 */
interface AppLoginCallback {
    fun loginWithFacebook()

    fun loginAsNone()

    fun isFacebookLoggedIn(): Boolean

    fun loginWithThirdParty()

    fun isThirdPartyLoggedIn(): Boolean

    fun isTorlanixLoggedIn(): Boolean

    fun loginWithTorlanix()
}
