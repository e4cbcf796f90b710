/*
 * Sends the last step of a password reset or of a registration to the login API and hands the
 * response body to the presenter's matching result handler. isReset picks the endpoint, and the
 * optional member fields are read from memberParam, going out as null when it is absent. Any
 * exception hides the loading view and, unless it is a cancellation, shows the network error.
 */
package app.login.presenter

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.member.LoginMemberParams
import com.torlanix.module.login.fragments.LoginRegisterFragment
import app.base.common.tracking.LoginTracking
import kotlinx.coroutines.CancellationException

suspend fun LoginRegisterPresenter.checkPasswordSuspendFunction(
     trackErrors: Boolean,
     isReset: Boolean,
     phone: String,
     countryId: Int,
     countryAreaCode: String,
     password: String,
     memberParam: LoginMemberParams?,
     isOpenFlow: Boolean,
     isOptIn: Boolean
) {
    // The handler calls sit inside the try as well, so a failure while handling the body, such as
    // a failed fragment cast, also ends in the catch.
    try {
        if (isReset) {
            val response = ApiClientCoroutines
                .loginApiService.run {
                    // isOpenFlow is handed on below as the reset handler's newsletter flag, which
                    // decides whether reset mode is switched on.
                    finishTorlaNixMemberResetPasswordKt(
                        phone, countryId, countryAreaCode, password,
                        appVersionCode, "AndroidApp", "Mobile",
                        mVersionName, memberParam?.getAge(), memberParam?.getGender(),
                        memberParam?.getName(), memberParam?.getEmail()
                    )
                }
            // A null body reaches the handler's else branch, which shows the network error text.
            handleResetPasswordResult(
                response?.body(),
                isOpenFlow,
                memberParam
            )
        } else {
            val response = ApiClientCoroutines
                .loginApiService.run {
                    finishTorlaNixMemberRegister(
                        phone, countryId, countryAreaCode, appVersionCode, password, "AndroidApp",
                        "Mobile", mVersionName, isOptIn, memberParam?.getAge(),
                        memberParam?.getGender(), memberParam?.getName(), memberParam?.getEmail()
                    )
                }
            handleRegisterResult(
                response?.body(), memberParam
            )
        }
    } catch (e: Exception) {
        // trackErrors gates only the logging; hiding the loading view and the error dialog happen
        // either way.
        if (trackErrors) {
            LoginTracking.logException(e)
        }
        (mLoginRegisterDelegate as LoginRegisterFragment).hideLoading()
        // A cancelled coroutine still gets its loading view hidden, but no error dialog.
        if (e !is CancellationException) showError(null)
    }
}
