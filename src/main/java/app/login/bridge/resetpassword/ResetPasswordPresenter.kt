/*
 * Runs the forced password change for one member. authenticate checks the password locally, then
 * calls the backend in a coroutine on the main dispatcher, so the fragment is updated on the main
 * thread. navigatorHelper must be assigned before a reply can arrive, because an accepted change
 * hands the login on to it.
 */
package app.login.bridge.resetpassword

import android.content.Context
import api.coroutines.ApiClientCoroutines
import app.base.common.tracking.LoginTracking
import app.cache.CallbackCache
import app.core.module.login.type.LoginType
import app.core.module.login.validation.PasswordValidator
import app.login.bridge.navigator.LoginNavigatorHelper
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.module.login.forceresetpassword.ForceResetPasswordFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.core.module.login.R

/**
 * Sets the new password of a member who must change it: a password that breaks the rule ([PasswordValidator]) is
 * refused at once; otherwise the backend sets it and logs the member in (API3171), or says why not.
 */
class ResetPasswordPresenter(private val fragment: ForceResetPasswordFragment, private val input: ResetPasswordInput) {

    lateinit var navigatorHelper: LoginNavigatorHelper

    val compositeDisposableHelper = CompositeDisposableHelper()

    /**
     * With a SupervisorJob, one failed launch does not cancel the scope, so the member can try
     * again.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val countryCode: String
        get() = input.countryCode

    val cellPhone: String
        get() = input.cellphone

    fun authenticate(password: String, context: Context) {
        // A password that breaks the rule never reaches the backend and never shows the progress.
        if (!PasswordValidator.isValid(password)) {
            fragment.showPasswordError(context.getString(R.string.login_setting_passwd_error))
            return
        }
        CallbackCache.getInstance().showProgress()
        scope.launch {
            try {
                val result = ApiClientCoroutines.loginApiService.forceResetTorlaNixMemberPassword(
                    input.countryCode, input.countryProfileId, input.cellphone, input.shopId, password
                ).body()
                // A missing body and a missing return code both land on null, and both just hide
                // the loading.
                when (result?.ReturnCode) {
                    "API3171" -> navigatorHelper.navigateTo(LoginType.TorlaNixReset, LoginMemberParams(context).build())
                    null -> fragment.hideLoading()
                    else -> fragment.showPasswordError(result.Message ?: "")
                }
            } catch (e: Exception) {
                // Network and parsing failures end here: they are logged, and the loading is
                // hidden so the form can be used again.
                LoginTracking.logException(e)
                fragment.hideLoading()
            }
        }
    }
}
