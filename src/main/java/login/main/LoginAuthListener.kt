/*
 * Callbacks a login screen sends to its host: navigation clicks, shop-account login, received
 * tokens and cancellation.
 */
package login.main

import app.shell.core.config.member.LoginMemberParams

interface LoginAuthListener {

    fun onBackClick()
    fun onPhoneLoginClick()
    fun onFbLoginClick()
    fun onRegisterClick()
    fun onShopAccountLogin(memberParams: LoginMemberParams)
    /**
     * The token may arrive null, but member parameters are always passed.
     */
    fun onTokenReceived(rToken: String?, memberParams: LoginMemberParams)
    fun onLoginCancel()
}
