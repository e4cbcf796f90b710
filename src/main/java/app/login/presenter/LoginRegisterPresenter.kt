/*
 * Maps the login API's return codes after registration or password reset to UI actions: either
 * moving to the next login step through LoginNavigatorHelper, or showing the server message in a
 * dialog. Response bodies arrive from checkPasswordSuspendFunction. Every branch that touches the
 * view, and showError, casts mLoginRegisterDelegate to LoginRegisterFragment, so the delegate must
 * be one. A null body or an unlisted code falls through to showError.
 */
package app.login.presenter

import android.content.Context
import app.core.module.login.listener.DismissOnlyListener
import app.core.module.login.listener.LoginDismissListener
import app.core.module.login.listener.LoginRetryDismissListener
import app.login.bridge.navigator.LoginNavigatorHelper
import app.core.module.login.type.LoginType
import app.core.module.login.view.LoginViewContract
import app.login.bridge.R
import app.member.zone.MemberZoneDataSaver
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.CompositeDisposableHelper
import app.ui.util.ViewHelper
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.module.login.fragments.LoginRegisterFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

// 登入註冊介面
class LoginRegisterPresenter(
    private val mContext: Context,
    val appVersionCode: Int,
    val mVersionName: String,
    val mLoginRegisterDelegate: LoginViewContract,
    private val mCompositeDisposableHelper: CompositeDisposableHelper,
    //會員本地資料儲存
    private val mMemberZoneDataSaver: MemberZoneDataSaver,
) {

    //登入抽象
    private val loginRequestHandler = LoginNavigatorHelper(
        mContext, appVersionCode, mCompositeDisposableHelper
    )

    /**
     * Parent of every coroutine launched in coroutineScope; cancelling it cancels them all.
     */
    private val job = Job()

    /**
     * Main dispatcher, so handlers called after a suspended request in this scope touch views on
     * the UI thread.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    //註冊結果
    fun handleRegisterResult(
        data: LoginReturnCode?,
        memberParam: LoginMemberParams?
    ) {
       //判斷註冊狀態
        when (data?.ReturnCode) {

            "API3081" -> {
                // Moves on to the registration step and carries memberParam along; this branch
                // does not hide the loading view itself.
                loginRequestHandler.navigateTo(LoginType.TorlaNixRegist, memberParam)
            }

            "API3082" -> {
                (mLoginRegisterDelegate as LoginRegisterFragment).showErrorDialog(data.Message)
            }

            "API3084" -> {
                // API3084, API3083 and API3089 share one pattern: hide loading, then show a
                // confirm dialog with an empty title and the server message. Only the listener
                // class differs: retry, dismiss or dismiss-only.
                val fragment = mLoginRegisterDelegate as LoginRegisterFragment
                fragment.hideLoading()
                ViewHelper.showLoginConfirmDialog(
                    fragment.activity,
                    "",
                    data.Message,
                    LoginRetryDismissListener(fragment),
                    null
                )
            }

            "API3083" -> {
                val fragment = mLoginRegisterDelegate as LoginRegisterFragment
                fragment.hideLoading()
                ViewHelper.showLoginConfirmDialog(
                    fragment.activity,
                    "",
                    data.Message,
                    LoginDismissListener(fragment),
                    null,
                )
            }

            "API3089" -> {
                val fragment = mLoginRegisterDelegate as LoginRegisterFragment
                fragment.hideLoading()
                ViewHelper.showLoginConfirmDialog(
                    fragment.activity,
                    "",
                    data.Message,
                    DismissOnlyListener(fragment),
                    null,
                )
            }

            else -> showError(data?.Message)
        }
    }

    /**
     * newsLetterIsSelected receives isOpenFlow from checkPasswordSuspendFunction. API3161 moves to
     * the reset step whether or not the flag is set.
     */
    fun handleResetPasswordResult(
        resetData: LoginReturnCode?,
        newsLetterIsSelected: Boolean,
        memberParam: LoginMemberParams?,
    ) {
        //判斷重設密碼狀態
        when (resetData?.ReturnCode) {
            "API3161" -> {
                if (newsLetterIsSelected) {
                    // Only when the flag is set: the saver records the reset and resetMode is
                    // switched on, both before navigateTo runs.
                    mMemberZoneDataSaver.setPasswordReset(true)
                    loginRequestHandler.resetMode = true
                    loginRequestHandler.navigateTo(LoginType.TorlaNixReset, memberParam)
                } else {
                    loginRequestHandler.navigateTo(LoginType.TorlaNixReset, memberParam)
                }
            }

            "API3162" -> {
                (mLoginRegisterDelegate as LoginRegisterFragment)
                    .showErrorDialog(resetData.Message)
            }

            "API3163" -> {
                // API3163 and API3169 follow the register pattern: loading is hidden first, then a
                // dialog that differs only in its listener.
                val fragment = mLoginRegisterDelegate as LoginRegisterFragment
                fragment.hideLoading()
                ViewHelper.showLoginConfirmDialog(
                    fragment.activity,
                    "",
                    resetData.Message,
                    LoginRetryDismissListener(fragment),
                    null
                )
            }

            "API3169" -> {
                val fragment = mLoginRegisterDelegate as LoginRegisterFragment
                fragment.hideLoading()
                ViewHelper.showLoginConfirmDialog(
                    fragment.activity,
                    "",
                    resetData.Message,
                    DismissOnlyListener(fragment),
                    null
                )
            }

            else -> showError(resetData?.Message)
        }
    }

    /** An answer that is none of the above, or none at all ([message] null): the network error. */
    fun showError(message: String?) = (mLoginRegisterDelegate as LoginRegisterFragment)
        .showErrorDialog(message ?: mContext.getString(R.string.login_main_network_error))

}
