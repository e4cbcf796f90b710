/*
 * Drives the password screen's reactions. Login results arrive through showOverLimitMessage and
 * showErrorMessage, which hide the loading state and then show a dialog or an input error
 * animation. checkPhoneDialVerifyStatus fetches the phone verification status and then opens reset
 * password or shows a message. The delegate is cast to LoginPasswordFragment throughout, so it
 * must be that fragment. The failed-attempt count lives on the fragment, while isVerified and
 * isLocked are passed on when reset password opens.
 */
package app.login.password

import androidx.annotation.VisibleForTesting
import app.base.common.tracking.LoginTracking
import app.login.bridge.navigator.LoginNavigatorHelper
import app.cache.PreferenceCache
import app.shell.core.rx.CompositeDisposableHelper
import app.ui.util.ViewHelper
import app.core.common.DefaultFlowableTransformer
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.module.login.password.LoginPasswordFragment
import com.torlanix.retrofit.TorlaNixApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.login.bridge.R

class LoginPasswordPresenter(
    val afterLoginHelper: LoginNavigatorHelper,
    val loginPasswordDelegate: PasswordEvent,
    val repo: LoginPasswordRepo,
    val compositeDisposableHelper: CompositeDisposableHelper,
    private val loginManager: PreferenceCache,
) : LoginPasswordPresenterApi {

    /**
     * Passed to openResetPassword together with isLocked when the status check allows a reset.
     */
    var isVerified = false
    /**
     * 用來紀錄已綁定的會員，手機號碼在其他帳號登入.
     */
    var isLocked = false
    private val job = Job()
    /**
     * Coroutines launched here run on the main thread and are children of job, so cancelling job
     * cancels them all.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 累計密碼輸入錯誤次數，達五次時顯示超過上限的提示框，否則顯示錯誤訊息.
     *
     * @param message 提示訊息
     */
    fun showOverLimitMessage(message: String) {
        loginPasswordDelegate.hideLoading()
        val fragment = loginPasswordDelegate as LoginPasswordFragment
        // The pre-increment stores the new count on the fragment first. Starting from zero, the
        // fifth call makes it 5 and shows the dialog, while the first four calls animate the input
        // with the message.
        val failCount = ++fragment.failCount
        val fragmentPresenter = fragment.presenter as LoginPasswordPresenter
        fragmentPresenter.loginPasswordDelegate.hideLoading()
        if (failCount >= 5) {
            val loginPasswordFragment = fragmentPresenter.loginPasswordDelegate as LoginPasswordFragment
            val fragmentRepo = (loginPasswordFragment.presenter as LoginPasswordPresenter).repo
            // The dialog text is filled with the repo's country code and cell phone, and the title
            // is empty.
            ViewHelper.showForgetPasswordDialog(
                loginPasswordFragment.hostActivity,
                "",
                loginPasswordFragment.getString(
                    R.string.login_password_over_limits,
                    fragmentRepo.countryCode,
                    fragmentRepo.cellPhone
                ),
                DismissClickListener(loginPasswordFragment),
                BackToLoginClickListener(
                    loginPasswordFragment
                )
            )
        } else {
            val loginPasswordFragment = fragmentPresenter.loginPasswordDelegate as LoginPasswordFragment
            // The message is handed to the animation listener rather than shown directly.
            loginPasswordFragment.passwordInput.startErrorAnimation(MessageAnimatorListener(loginPasswordFragment , message))
        }
    }

    /**
     * 顯示錯誤訊息
     *
     * @param message 錯誤訊息
     */
    fun showErrorMessage(message: String) {
        val fragment = loginPasswordDelegate as LoginPasswordFragment
        loginPasswordDelegate.hideLoading()
        // The title is empty, and only the confirm listener is set; the second listener is null.
        ViewHelper.showLoginConfirmDialog(
            fragment.hostActivity,
            "",
            message,
            LoginPasswordFragment.ConfirmClickListener(fragment),
            null
        )
    }

    /**
     * 取得會員手機狀態，決定是否顯示通話認證
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun checkPhoneDialVerifyStatus() {
        val verifyType = "ResetPassword"
        val disposable = TorlaNixApiClient.instance.loginApiService.getPhoneDialVerifyStatus(
            verifyType
        ).compose(DefaultFlowableTransformer()).subscribeWith(
            LoginTracking.createSubscriber { loginReturnCode: LoginReturnCode ->
                val fragment = loginPasswordDelegate as LoginPasswordFragment
                fragment.hideLoading()
                // Codes other than these three only hide the loading state.
                when (loginReturnCode.ReturnCode) {
                    "API3041", "API3042" -> {
                        fragment.openResetPassword(
                            loginReturnCode.Data,
                            isVerified,
                            isLocked
                        )
                    }
                    "API3049" -> {
                       fragment.showMessageDialog(
                            loginReturnCode.Message
                        )
                    }
                }
            }
        )

        // Kept in the shared composite so it is disposed along with the helper's other
        // subscriptions.
        compositeDisposableHelper.compositeDisposable.add(disposable)
    }
}
