/*
 * Drives the phone-code screen: it asks for a code by SMS or by call, checks the code typed into
 * checksum, and on success picks the next step. Every REST call goes through request, which ties
 * the subscription to the disposable helper and hides progress on error, while each result
 * callback hides progress itself. After verification the order matters: a third-party token comes
 * first, then the Facebook flow, and only otherwise does the member go on to set a password. The
 * third-party call runs as a coroutine in scope instead of through request.
 */
package app.core.module.login.checksum

import androidx.fragment.app.Fragment
import app.cache.PreferenceCache
import app.core.module.login.manager.LoginFlowManager
import app.core.module.login.manager.LoginMainManager
import app.core.module.login.type.LoginType
import app.login.bridge.navigator.LoginNavigatorHelper
import app.login.thirdparty.ThirdPartyLoginRepo
import app.rx.SchedulersTransformer
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.ApiSubscriber
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import login.navigation.LoginNavigator

/**
 * The code screen's presenter: checks [checksum], then goes on by flow (third-party login, Facebook, new password).
 */
class LoginChecksumPresenter(
    private val view: LoginNavigator,
    private val disposableHelper: CompositeDisposableHelper,
    val params: LoginChecksumParams,
    private val afterLoginHelper: LoginNavigatorHelper,
    private val mainManager: LoginMainManager
) {
    /**
     * Shortcuts into params, so every call sends the same phone details.
     */
    val countryCode: String get() = params.countryCode
    val countryProfileId: Int get() = params.profileId
    val cellPhone: String get() = params.cellPhone

    /**
     * The Main dispatcher keeps the coroutine's view calls on the main thread, and SupervisorJob
     * stops one failed child from cancelling the scope for later launches.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Filled by ChecksumTextWatcher after each edit; it stays empty until the user types.
     */
    var checksum: String = ""

    fun onNextClick() {
        view.showProgress()
        request(TorlaNixApiClient.instance.loginApiService.checkCellPhoneVerifyCode(
            countryCode, countryProfileId, cellPhone, checksum, params.phoneServiceVerifyType.value)) { result ->
            view.hideProgress()
            // Only API3031 moves on. API3032 and API3033 show a warning, API3039 shows a dialog,
            // and any other code, including unknown ones, shows a message dialog. A null Message
            // shows as "".
            when (result.ReturnCode) {
                "API3031" -> onVerified()
                "API3032", "API3033" -> view.showWarning(result.Message ?: "")
                "API3039" -> view.showDialog(result.Message ?: "")
                else -> view.showMessageDialog(result.Message ?: "")
            }
        }
    }

    /** [LoginNavigator.showSmsOvertimeDialog] says the day's SMS are used up. */
    fun resend() = send("SMS") { view.showSmsOvertimeDialog() }

    /** [LoginNavigator.showDialOvertimeDialog] says the day's calls are used up. */
    fun dial() = send("Dial") { view.showDialOvertimeDialog() }

    /**
     * by is sent as the delivery channel: "SMS" from resend and "Dial" from dial. Both use the
     * phone service's verify type, not the screen's.
     */
    private fun send(by: String, onUsedUp: () -> Unit) {
        view.showProgress()
        request(TorlaNixApiClient.instance.loginApiService.sendCellPhoneVerifyCode(
            countryCode, countryProfileId, cellPhone, params.phoneServiceVerifyType.value, by)) { result ->
            view.hideProgress()
            // API3021 starts the countdown and API3022 runs the caller's used-up dialog.
            when (result.ReturnCode) {
                "API3021" -> view.startDialCountdown()
                "API3022" -> onUsedUp()
                else -> view.showMessageDialog(result.Message ?: "")
            }
        }
    }

    private fun onVerified() {
        // The view must be a Fragment attached to a context here, or the cast or requireContext
        // throws.
        val memberParams = LoginMemberParams((view as Fragment).requireContext())
            .verifiedPhone(countryProfileId, cellPhone, checksum).build()
        when {
            params.token.isNotEmpty() -> scope.launch {
                view.showProgress()
                // Any exception from the repository becomes a null result, which falls into the
                // failure branch with an empty message.
                val result = try {
                    ThirdPartyLoginRepo().loginThirdPartyMember(params.token, memberParams)
                } catch (e: Exception) {
                    null
                }
                // On success the progress stays up while navigation takes over; only a failure
                // hides it.
                if (result?.ReturnCode == "API3221") {
                    afterLoginHelper.navigateTo(LoginType.ThirdParty, memberParams)
                } else {
                    view.hideProgress()
                    view.showDialog(result?.Message ?: "")
                }
            }
            LoginFlowManager.getInstance().isFacebookFlow() -> {
                view.showProgress()
                // A missing stored Facebook token is sent as "".
                val fbToken = PreferenceCache.getInstance().getFacebookAccessToken() ?: ""
                request(TorlaNixApiClient.instance.loginApiService.finishFacebookMemberRegister(
                    fbToken, countryCode, countryProfileId, cellPhone, params.isOptInChecked)) { result ->
                    if (result.ReturnCode == "API3081") {
                        afterLoginHelper.navigateTo(LoginType.FacebookRegist, memberParams)
                    } else {
                        view.hideProgress()
                        view.showDialog(result.Message ?: "")
                    }
                }
            }
            else -> {
                // The manager keeps the phone for the set-password screen, which opens without a
                // server call.
                mainManager.setCountryCode(countryCode)
                mainManager.setCellPhone(cellPhone)
                view.openSetPassword()
            }
        }
    }

    private fun request(call: Flowable<LoginReturnCode>, onResult: (LoginReturnCode) -> Unit) {
        // Added to the helper's composite, so disposing the composite drops any call still in
        // flight.
        disposableHelper.compositeDisposable.add(
            call.compose(SchedulersTransformer()).subscribeWith(object : ApiSubscriber<LoginReturnCode>() {
                override fun onNext(result: LoginReturnCode) = onResult(result)

                // The base handling runs first and then the progress is hidden, because onResult
                // does not run after an error.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideProgress()
                }
            })
        )
    }
}
