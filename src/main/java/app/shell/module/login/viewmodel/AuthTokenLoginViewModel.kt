package app.shell.module.login.viewmodel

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
 * Logs a member in with the auth token the third party's app sent back: a token of a registered account (API3201)
 * logs its member in, one whose account still needs the member's phone (API3202) goes to the phone screen; anything
 * else is a failure the page handles.
 */
class AuthTokenLoginViewModel(
    private val repository: ThirdPartyLoginRepo,
    private val context: Context?,
    private val compositeDisposableHelper: CompositeDisposableHelper
) : ViewModel() {

    fun loginWithAuthToken(authToken: String, memberParams: LoginMemberParams, onFailure: () -> Unit) {
        viewModelScope.launch {
            try {
                val status = repository.getRegisterStatus(authToken)
                // A null status falls to the failure branch.
                when (status?.returnCode) {
                    "API3201" -> {
                        val login = repository.loginThirdPartyMember(authToken, memberParams)
                        // Only API3221 counts as a completed login. Without a context it is
                        // treated as a failure.
                        if (login?.ReturnCode == "API3221" && context != null) {
                            LoginNavigatorHelper(context, AppConfig.getShopId(), compositeDisposableHelper)
                                .navigateTo(LoginType.ThirdParty, memberParams)
                        } else {
                            onFailure()
                        }
                    }
                    "API3202" -> NavigateManager.getInstance().navigator?.replaceContentFragment(
                        LoginThirdPartyPhoneVerifyFragment(),
                        Bundle().apply { putString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token", status.data?.token ?: authToken) }
                    )
                    else -> onFailure()
                }
            } catch (e: Exception) {
                // Any failure of either repository call is logged, then reported through
                // onFailure.
                LoginTracking.logException(e)
                onFailure()
            }
        }
    }
}
