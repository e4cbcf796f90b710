package com.torlanix.module.login.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.common.tracking.LoginTracking
import app.cache.NavigateManager
import app.core.module.login.type.LoginType
import app.login.bridge.navigator.LoginNavigatorHelper
import app.login.thirdparty.ThirdPartyLoginRepo
import app.shell.core.config.AppConfig
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.module.login.fragments.LoginThirdPartyPhoneVerifyFragment
import kotlinx.coroutines.launch

/**
 * Logs a member in with the access token of the third party's sign-in page: the backend logs the member in
 * (API3221), or asks for the member's phone first (API3222: the phone screen, with the token); anything else is a
 * failure the page handles.
 */
class ThirdPartyLoginViewModel(
    private val repository: ThirdPartyLoginRepo,
    private val context: Context,
    private val compositeDisposableHelper: CompositeDisposableHelper
) : ViewModel() {

    fun loginWithAccessToken(token: String, memberParams: LoginMemberParams, onFailure: () -> Unit) {
        // viewModelScope is cancelled when the view model is cleared, so none of the branches
        // below runs after that.
        viewModelScope.launch {
            // Any exception is logged and turned into a null result, which then goes to onFailure
            // like an unknown code.
            val result = try {
                repository.loginThirdPartyMember(token, memberParams)
            } catch (e: Exception) {
                LoginTracking.logException(e)
                null
            }
            when (result?.ReturnCode) {
                "API3221" -> LoginNavigatorHelper(context, AppConfig.getShopId(), compositeDisposableHelper)
                    .navigateTo(LoginType.ThirdParty, memberParams)
                "API3222" -> NavigateManager.getInstance().navigator?.replaceContentFragment(
                    LoginThirdPartyPhoneVerifyFragment(),
                    Bundle().apply { putString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token", token) }
                )
                else -> onFailure()
            }
        }
    }
}
