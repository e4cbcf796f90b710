package login.main

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/** What Facebook's own login screen answers: a login goes on with its token, a cancel or error ends it. */
class FacebookLoginHandler(private val loginView: LoginView) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        loginView.flowController.onFbLoginClick()
    }

    override fun onCancel() {
        loginView.flowController.onLoginCancel()
    }

    override fun onError(error: FacebookException) {
        loginView.flowController.onLoginCancel()
        loginView.showInfoDialog(error.message ?: "")
    }
}
