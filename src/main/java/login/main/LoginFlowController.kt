/*
 * Drives the login main screen's login paths. On creation the controller registers itself as the
 * phone presenter's callback and asks for the shop's third-party login settings, so the view can
 * offer that button. The phone path runs submit and then onChecked, which fetches a reCAPTCHA
 * token, looks the number up and routes by return code. The Facebook path reads the session token
 * and logs the member in. The shop-account path opens a sign-in page or form, whose token comes
 * back through onTokenReceived. Rx calls go through request, so their subscriptions live in the
 * shared disposable. The chosen LoginFlow goes into the LoginFlowManager singleton, which
 * onLoginCancel clears.
 */
package login.main

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.common.tracking.LoginTracking
import app.cache.NavigateManager
import app.core.module.login.checksum.type.VerifyType
import app.core.module.login.manager.LoginFlow
import app.core.module.login.manager.LoginFlowManager
import app.core.module.login.type.LoginType
import app.login.bridge.R
import app.login.bridge.navigator.LoginNavigatorHelper
import app.login.bridge.phoneinput.PhoneNumberInputPresenter
import app.login.thirdparty.ThirdPartyLoginRepo
import app.rx.SchedulersTransformer
import app.shell.core.config.AppConfig
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.rx.ApiSubscriber
import app.shell.core.rx.CompositeDisposableHelper
import com.torlanix.data.model.login.CountryProfile
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import com.torlanix.module.login.forceresetpassword.ForceResetPasswordFragment
import com.torlanix.module.login.fragments.IndependentThirdPartyLoginWebFragment
import com.torlanix.module.login.fragments.LoginThirdPartyFragment
import com.torlanix.retrofit.TorlaNixApiClient
import com.torlanix.web.WebViewWithControlsFragment
import kotlinx.coroutines.launch

/**
 * The login main screen's flow: a phone number is looked up with the reCAPTCHA token and routed by its return code;
 * Facebook and the shop's account (sign-in page or account form) log their member in or ask for a phone first.
 */
class LoginFlowController(
    private val compositeDisposableHelper: CompositeDisposableHelper,
    private val flowParams: LoginFlowParams,
    private val presenter: PhoneNumberInputPresenter,
    private val loginView: LoginView,
    private val navigatorHelper: LoginNavigatorHelper
) : LoginAuthListener, PhoneNumberInputPresenter.Callback {

    /**
     * This is set only by the init lookup, and only when that answer qualifies. It stays null
     * until then, or for good, and onShopAccountLogin then falls back to the account form.
     */
    private var authInfo: ThirdPartyAuthInfoRoot? = null

    /**
     * The listener is set first, so a later submit on the presenter reports back to this
     * controller.
     */
    init {
        presenter.setupListener(this)
        // The lookup is held in the same disposable as the login requests, so it ends with them.
        compositeDisposableHelper.compositeDisposable.add(
            TorlaNixApiClient.instance.loginApiService.getShopThirdpartyAuthInfo(AppConfig.getShopId(), "Mobile")
                .compose(SchedulersTransformer())
                .subscribeWith(object : ApiSubscriber<ThirdPartyAuthInfoRoot>() {
                    override fun onNext(info: ThirdPartyAuthInfoRoot) {
                        // The third-party login is offered only for code API3261 with non-empty
                        // button content. Any other answer leaves authInfo null and makes no call
                        // to showThirdPartyLogin.
                        if (info.returnCode == "API3261" && !info.data?.thirdPartyBtnContent.isNullOrEmpty()) {
                            authInfo = info
                            loginView.showThirdPartyLogin(info)
                        }
                    }
                })
        )
    }

    override fun onBackClick() {
        loginView.activity.onBackPressed()
    }

    override fun onPhoneLoginClick() {
        // Unlike onRegisterClick, this submits without starting the login tracking.
        presenter.submit()
    }

    /** Nothing when the member is not logged in to Facebook. */
    override fun onFbLoginClick() {
        val fbToken = loginView.facebookSession.accessToken
        // An empty token means there is no Facebook session. In that case no progress is shown and
        // no flow is set.
        if (fbToken.isEmpty()) return
        // The flow is set before the request, so it stays Facebook even when the request fails and
        // request's onError only hides the progress.
        LoginFlowManager.getInstance().loginFlow = LoginFlow.Facebook
        loginView.showProgress()
        // For API3071, the navigator helper takes over with the progress still shown. API3072
        // opens the Facebook registration, and any other code shows the backend's message.
        request(TorlaNixApiClient.instance.loginApiService
            .loginFacebookMember(fbToken, "AndroidApp", "Mobile", flowParams.versionName)) { result ->
            when (result.ReturnCode) {
                "API3071" -> navigatorHelper.navigateTo(LoginType.FacebookLogin, loginView.shopAccountInfo)
                "API3072" -> {
                    loginView.hideProgress()
                    loginView.navigateToFbRegister(VerifyType.Register)
                }
                else -> {
                    loginView.hideProgress()
                    loginView.showInfoDialog(result.Message ?: "")
                }
            }
        }
    }

    /** The login button: the phone number is checked, then looked up ([onChecked]). */
    override fun onRegisterClick() {
        // Tracking starts before submit, whatever the presenter then does with the number.
        loginView.trackLoginStart()
        presenter.submit()
    }

    override fun onChecked(country: CountryProfile, phoneNumber: String) {
        loginView.showProgress()
        // flatMap makes the status lookup wait for the token and pass it along. A failing token
        // flow reaches request's onError just as a failing lookup does.
        request(flowParams.recaptchaClient.tokenFlowable().flatMap { token ->
            TorlaNixApiClient.instance.loginApiService.getTorlaNixMemberCellPhoneStatus(
                country.countryCode, country.id, phoneNumber, token, "AndroidApp", "Mobile")
        }) { result ->
            loginView.hideProgress()
            val flowManager = LoginFlowManager.getInstance()
            // API3011 goes to the password screen and API3012 to the registration checksum.
            // API3014 replaces the content with the forced password reset. API3013 shows its
            // message in a dialog without setting a flow, and any other code shows it as info.
            when (result.ReturnCode) {
                "API3011" -> {
                    flowManager.loginFlow = LoginFlow.Phone
                    loginView.navigateToPassword(country.countryCode, country.id, phoneNumber)
                }
                "API3012" -> {
                    flowManager.loginFlow = LoginFlow.Register
                    loginView.navigateToChecksum(country.countryCode, country.id, phoneNumber, VerifyType.Register,
                        false, false, "", false)
                }
                "API3013" -> loginView.showDialog(result.Message ?: "")
                "API3014" -> {
                    flowManager.loginFlow = LoginFlow.ResetPassword
                    // When NavigateManager has no navigator, the safe call skips the screen
                    // change, though the flow is already ResetPassword.
                    NavigateManager.getInstance().navigator?.replaceContentFragment(
                        ForceResetPasswordFragment.newInstance(country.countryCode, country.id, phoneNumber, AppConfig.getShopId()),
                        null)
                }
                else -> loginView.showInfoDialog(result.Message ?: "")
            }
        }
    }

    /** The shop account form is used when the shop has no sign-in page. */
    override fun onShopAccountLogin(memberParams: LoginMemberParams) {
        LoginFlowManager.getInstance().loginFlow = LoginFlow.ShopAccount
        // authUrl is null before the init lookup has answered or when it did not qualify. Then
        // LoginThirdPartyFragment opens with an empty bundle. Otherwise, for example with an auth
        // URL from the lookup, the web fragment gets that URL under EXTRA_URL.
        val authUrl = authInfo?.data?.thirdPartyAuthUrl
        NavigateManager.getInstance().navigator?.replaceContentFragment(
            if (authUrl.isNullOrEmpty()) LoginThirdPartyFragment() else IndependentThirdPartyLoginWebFragment(),
            Bundle().apply { if (!authUrl.isNullOrEmpty()) putString(WebViewWithControlsFragment.EXTRA_URL, authUrl) })
    }

    override fun onTokenReceived(rToken: String?, memberParams: LoginMemberParams) {
        // A null or empty token returns here before any progress is shown.
        if (rToken.isNullOrEmpty()) return
        loginView.showProgress()
        // This call runs in the fragment's lifecycle scope rather than in the shared disposable,
        // so it ends with the fragment.
        loginView.fragment.lifecycleScope.launch {
            // Any exception becomes a null result after being logged. The when then falls to else
            // and shows the network error text, since there is no message.
            val result = try {
                ThirdPartyLoginRepo().loginThirdPartyMember(rToken, memberParams)
            } catch (e: Exception) {
                LoginTracking.logException(e)
                null
            }
            when (result?.ReturnCode) {
                "API3221" -> navigatorHelper.navigateTo(LoginType.ThirdParty, memberParams)
                "API3222" -> {
                    loginView.hideProgress()
                    // API3222 sends the same token on to phone verification.
                    loginView.navigateToPhoneVerify(rToken)
                }
                else -> {
                    loginView.hideProgress()
                    loginView.showInfoDialog(result?.Message ?: loginView.context.getString(R.string.login_main_network_error))
                }
            }
        }
    }

    override fun onLoginCancel() {
        // Clearing the flow, the progress and the tracking together resets the screen to before
        // any login path began.
        LoginFlowManager.getInstance().loginFlow = null
        loginView.hideProgress()
        loginView.clearTracking()
    }

    /**
     * Callers handle only answers. Each answer goes to onResult on the scheduler
     * SchedulersTransformer sets, and each failure hides the progress and shows the network error.
     */
    private fun request(call: io.reactivex.Flowable<LoginReturnCode>, onResult: (LoginReturnCode) -> Unit) {
        compositeDisposableHelper.compositeDisposable.add(
            call.compose(SchedulersTransformer()).subscribeWith(object : ApiSubscriber<LoginReturnCode>() {
                override fun onNext(result: LoginReturnCode) = onResult(result)

                override fun onError(e: Throwable) {
                    // The base subscriber's error handling runs before the screen's.
                    super.onError(e)
                    loginView.hideProgress()
                    LoginView.showLoginError(loginView, loginView.context.getString(R.string.login_main_network_error))
                }
            })
        )
    }
}
