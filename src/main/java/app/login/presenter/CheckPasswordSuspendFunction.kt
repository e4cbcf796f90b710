package app.login.presenter

import api.coroutines.ApiClientCoroutines
import app.shell.core.config.member.LoginMemberParams
import com.torlanix.module.login.fragments.LoginRegisterFragment
import app.base.common.tracking.LoginTracking
import kotlinx.coroutines.CancellationException

suspend fun LoginRegisterPresenter.checkPasswordSuspendFunction(
     isDebug: Boolean,
     isReset: Boolean,
     phone: String,
     countryId: Int,
     countryAreaCode: String,
     message: String,
     memberParam: LoginMemberParams?,
     isChecked: Boolean,
     success: Boolean
) {
    try {
        if (isReset) {
            val response = ApiClientCoroutines
                .loginApiService.run {
                    finishTorlaNixMemberResetPasswordKt(
                        phone, countryId, countryAreaCode, message,
                        appVersionCode, "AndroidApp", "Mobile",
                        mVersionName, memberParam?.getAge(), memberParam?.getGender(),
                        memberParam?.getName(), memberParam?.getEmail()
                    )
                }
            handleResetPasswordResult(
                response?.body(),
                isChecked,
                memberParam
            )
        } else {
            val response = ApiClientCoroutines
                .loginApiService.run {
                    finishTorlaNixMemberRegister(
                        phone, countryId, countryAreaCode, appVersionCode, message, "AndroidApp",
                        "Mobile", mVersionName, success, memberParam?.getAge(),
                        memberParam?.getGender(), memberParam?.getName(), memberParam?.getEmail()
                    )
                }
            handleRegisterResult(
                response?.body(), memberParam
            )
        }
    } catch (e: Exception) {
        if (isDebug) {
            LoginTracking.logException(e)
        }
        (mLoginRegisterDelegate as LoginRegisterFragment).hideLoading()
        if (e !is CancellationException) showError(null)
    }
}
