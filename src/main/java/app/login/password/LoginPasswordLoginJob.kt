/*
 * Runs one password login attempt: it asks the presenter's repo to log in with the password and
 * optional member params, then maps the returned code to a presenter or delegate action. Any
 * exception, including one thrown inside the repo call, ends in the catch block, which may log it
 * and, unless it is a cancellation, shows the network error dialog.
 */
package app.login.password

import app.base.common.tracking.LoginTracking
import app.login.bridge.R
import app.core.module.login.type.LoginType
import app.shell.core.config.member.LoginMemberParams
import com.torlanix.module.login.password.LoginPasswordFragment
import kotlinx.coroutines.CancellationException

class LoginPasswordLoginJob(
    private val trackErrors: Boolean,
    private val presenter: LoginPasswordPresenter,
    private val password: String,
    private val params: LoginMemberParams?,
) {
    suspend fun run() {
        try {
            val loginReturnCode = presenter.repo.loginTorlaNixMember(
                password,
                params
            )
            // apply runs even when the return code is null, so a null response or body reaches the
            // else branch and shows the network error text.
            loginReturnCode?.ReturnCode.apply {
                when (this) {
                    "API3024" -> {
                        presenter.loginPasswordDelegate.showPasswordError()
                    }
                    "API3091" -> {
                        presenter.loginPasswordDelegate.onLoginSuccess()
                        presenter.afterLoginHelper.navigateTo(LoginType.TorlaNixLogin, params)
                    }
                    "API3092" -> {
                        presenter.showOverLimitMessage(
                            loginReturnCode!!.Message
                        )
                    }
                    "API3099" -> {
                        presenter.showErrorMessage(
                            loginReturnCode!!.Message
                        )
                    }
                    "API3155" -> {
                        presenter.showErrorMessage(
                            loginReturnCode!!.Message
                        )
                    }
                    else -> {
                        presenter.showErrorMessage(loginReturnCode?.Message ?: networkError())
                    }
                }
            }
        } catch (e: Exception) {
            if (trackErrors) {
                LoginTracking.logException(e)
            }
            // A cancellation is still logged when tracking is on, but it shows no dialog.
            if (e !is CancellationException) presenter.showErrorMessage(networkError())
        }
    }

    /**
     * Requires the delegate to be a LoginPasswordFragment; otherwise the cast throws.
     */
    private fun networkError() = (presenter.loginPasswordDelegate as LoginPasswordFragment).hostActivity
        .getString(R.string.login_main_network_error)
}
