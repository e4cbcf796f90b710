/*
 * Reacts to a login return code by branching on its code string. Some codes rerun the presenter's
 * phone dial verify check, one code also marks the presenter locked, and others hide loading and
 * show the server message in a dialog.
 */
package app.login.password

import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.module.login.password.LoginPasswordFragment

class LoginPasswordResultHandler(private val presenter: LoginPasswordPresenter) : (LoginReturnCode) -> Unit {

    override fun invoke(result: LoginReturnCode) {
        // Any code not listed matches no branch, so nothing happens.
        when (result.ReturnCode) {
            "API3151", "API3001" -> {
                presenter.checkPhoneDialVerifyStatus()
            }
            "API3154" -> {
                presenter.isLocked = true
                presenter.checkPhoneDialVerifyStatus()
            }
            "API3159", "API3155" -> {
                // The cast requires the presenter's delegate to be a LoginPasswordFragment.
                val fragment = presenter.loginPasswordDelegate as LoginPasswordFragment
                fragment.hideLoading()
                fragment.showMessageDialog(
                    result.Message
                )
            }
        }
    }
}
