package app.login.bridge.register

import app.core.module.login.manager.LoginFlow
import app.core.module.login.manager.LoginFlowManager
import app.rx.SchedulersTransformer
import app.shell.core.rx.ApiSubscriber
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.retrofit.TorlaNixApiClient

/**
 * Registers a Facebook member's phone: the backend sends the phone a code (API3075; API3076 when the day's codes are
 * used up), and the member goes on to the code screen; a phone of another member (API3077) is refused with the
 * backend's message, and a Facebook sign-in the backend does not accept (API3079) sends the member back to the login.
 */
class RegisterPresenter(private val view: RegisterView, private val input: RegisterPresenterInput) {

    val compositeDisposableHelper = CompositeDisposableHelper()

    fun registerPhone(country: CountryProfile, phoneNumber: String) {
        // Marked before the request goes out, so the flow stays Facebook whatever the answer is,
        // even on failure.
        LoginFlowManager.getInstance().loginFlow = LoginFlow.Facebook
        // Set before the request, so the number is on the screen whichever way the answer goes.
        view.setPhoneNumber(phoneNumber)
        view.showProgress()
        // Kept in the helper's composite; disposing it drops a late answer, so the view is not
        // called after that.
        compositeDisposableHelper.compositeDisposable.add(
            TorlaNixApiClient.instance.loginApiService
                .registerFacebookMemberCellPhone(input.fbToken, country.countryCode, country.id, phoneNumber, input.verifyType.value)
                .compose(SchedulersTransformer())
                .subscribeWith(object : ApiSubscriber<LoginReturnCode>() {
                    override fun onNext(result: LoginReturnCode) {
                        // Hidden before branching, so every answer clears the progress. A failure
                        // clears it in onError.
                        view.hideProgress()
                        // Any other code shows the backend's message; with no message, the dialog
                        // is empty.
                        when (result.ReturnCode) {
                            "API3075" -> view.navigateToChecksum(input.verifyType, false, false)
                            "API3076" -> view.navigateToChecksum(input.verifyType, true, false)
                            "API3079" -> view.navigateToLoginMain()
                            else -> view.showDialog(result.Message ?: "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        // ApiSubscriber's own handling runs first; no dialog is shown here on
                        // failure.
                        super.onError(e)
                        view.hideProgress()
                    }
                })
        )
    }
}
