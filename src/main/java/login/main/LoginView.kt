/*
 * Connects the login screen's widgets to a LoginFlowController and carries out the navigation,
 * dialogs, progress and tracking that LoginViewContract asks for. The init block creates one
 * CompositeDisposableHelper and shares it with the phone input presenter, the navigator helper and
 * the flow controller. It then looks up the views and wires their listeners, attaches the
 * presenter to the phone input view, and calls flowController.onFbLoginClick() last. Button clicks
 * go through LoginClickListener, which picks an action by an int type code. Dialog buttons report
 * back through LoginDialogClickListener, DismissDialogListener or inline listeners.
 */
package login.main

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.common.tracking.LoginTracking
import app.shell.core.rx.CompositeDisposableHelper
import app.shell.core.censor.AdultCensorSettings
import app.shell.core.config.AppConfig
import app.shell.core.config.member.LoginMemberParams
import app.shell.core.facebook.FacebookSession
import app.shell.core.id.IdManager
import app.ui.util.ViewHelper
import app.shell.module.login.R
import app.button.login.FacebookLoginButton
import app.button.login.LoginRegisterButton
import app.button.login.ThirdPartyLoginButton
import app.login.recaptcha.RecaptchaClient
import app.cache.CallbackCache
import app.cache.ImageLoaderManager
import app.cache.NavigateManager
import app.cache.PreferenceCache
import app.cache.TimeCache
import app.callback.ResultCallback
import app.login.bridge.navigator.LoginNavigatorHelper
import app.login.bridge.phoneinput.PhoneInputConfig
import app.login.bridge.phoneinput.PhoneNumberInputPresenterImpl
import app.login.bridge.phoneinput.PhoneInputController
import app.login.bridge.phoneinput.PhoneInputView
import app.core.module.login.checksum.type.VerifyType
import app.shell.config.UrlConfig
import app.shell.status.LoginStatusUtils
import app.shell.util.UrlUtils
import com.torlanix.base.views.dialog.QuestionDialogFragment
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.module.login.facebooklogin.FbLoginRegisterRegisterFragment
import com.torlanix.module.login.fragments.LoginThirdPartyPhoneVerifyFragment
import com.torlanix.module.login.password.LoginPasswordFragment
import com.torlanix.module.login.ui.LinkTextView
import com.torlanix.module.login.ui.LoginAppButton
import com.torlanix.module.login.ui.LoginFBBtn
import com.torlanix.module.login.ui.LoginScrollView

/**
 * view must contain every id looked up in init. flowType and versionName only reach the phone
 * input config, the flow params and the navigator helper.
 */
class LoginView(
    flowType: Int,
    versionName: String,
    view: View,
    fragment: Fragment,
    activity: FragmentActivity,
    val faTracker: TimeCache,
    val imageLoaderManager: ImageLoaderManager,
    val progressBarManager: CallbackCache,
    val idManager: IdManager,
    facebookSession: FacebookSession,
    val navigateManager: NavigateManager,
) : LoginViewContract {

    val fragment: Fragment = fragment
    val activity: FragmentActivity = activity
    val facebookSession: FacebookSession = facebookSession
    val compositeDisposableHelper: CompositeDisposableHelper
    val presenter: PhoneNumberInputPresenterImpl
    val recaptchaClient: RecaptchaClient
    val flowController: LoginAuthListener
    val context: Context
    val shopAccountInfo: LoginMemberParams
    val thirdPartyLoginButton: LoginAppButton
    val loginImage: ImageView
    val loginButton: LoginAppButton
    val antiFraudText: TextView
    val phoneInputController: PhoneInputController
    init {
        // This single instance is handed to the presenter, the navigator helper and the flow
        // controller, so all three share one disposable container.
        compositeDisposableHelper = CompositeDisposableHelper()
        val config: PhoneInputConfig = PhoneInputConfig(flowType, view.context)
        presenter = PhoneNumberInputPresenterImpl(compositeDisposableHelper, config)
        //Login Data
        recaptchaClient = RecaptchaClient()
        val flowParams: LoginFlowParams = LoginFlowParams(flowType, versionName, recaptchaClient)
        val navigatorHelper: LoginNavigatorHelper = LoginNavigatorHelper(activity, flowType, compositeDisposableHelper)
        // The controller receives this before the widget fields below are assigned. It must not
        // call back into this view from its own constructor, because those fields would still be
        // unset.
        flowController = LoginFlowController(compositeDisposableHelper, flowParams, presenter, this, navigatorHelper)
        context = view.context
        //ThirdParty login
        shopAccountInfo = LoginMemberParams(context).build()
        thirdPartyLoginButton = view.findViewById<LoginAppButton>(R.id.id_btn_thirdparty_login)
        //banner
        loginImage = view.findViewById<ImageView>(R.id.id_login_img)
        loginButton = view.findViewById<LoginAppButton>(R.id.id_btn_login)
        //anti fraud
        antiFraudText = view.findViewById<TextView>(R.id.login_anti_fraud)

        //Phone input
        val phoneInputView: View = view.findViewById(R.id.id_phone_number_input)
        // Wraps the phone input subview around the same presenter. The presenter is attached to
        // this controller only at the end of init.
        phoneInputController = PhoneInputView(presenter, phoneInputView)
        //Facebook login
        val btnLoginFacebook: LoginFBBtn = view.findViewById(R.id.id_btn_fb_login)
        //Member, privacy policy tips
        val txtMainLinkTip: LinkTextView = view.findViewById(R.id.id_login_main_link_tip)
        // Both links live on one LinkTextView. The type code decides which UrlConfig address
        // LoginClickListener opens.
        txtMainLinkTip.setMemberRightListener(LoginClickListener(LoginClickListener.MEMBER_RIGHTS, this)) //member
        txtMainLinkTip.setPrivacyListener(LoginClickListener(LoginClickListener.PRIVACY_POLICY, this)) //privacy policy

        btnLoginFacebook.setLoginAppMode(FacebookLoginButton(context))
        // This type code makes LoginClickListener start a FacebookSession login instead of calling
        // the flow controller.
        btnLoginFacebook.setOnClickListener(
            LoginClickListener(
                LoginClickListener.LOGIN_THIRD_PARTY_FACEBOOK,
                this
            )
        )

        //Login button
        loginButton.setLoginAppMode(LoginRegisterButton(context))
        // A tap clears the phone inputs first and then calls flowController.onRegisterClick().
        loginButton.setOnClickListener(
            LoginClickListener(
                LoginClickListener.LOGIN_DEFAULT_LOGIN,
                this
            )
        )

        val loginScrollView: LoginScrollView = view.findViewById(R.id.login_scrollview)
        // Any scroll change clears the phone inputs, whatever the offsets are. The four position
        // values are ignored.
        loginScrollView.setOnScrollListener(object : LoginScrollView.OnScrollListener {
            override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
                phoneInputController.clearInputs()
            }
        })
        // When the flag is off, antiFraudText keeps whatever text the layout gives it.
        if (AppConfig.getAntiFraudEnabled()) {
            val head: String = context.getString(R.string.anti_fraud_head)
            val antiFraudHead: SpannableString = SpannableString(head)
            // The span covers 0 to head.length. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading
            // over the content appended afterwards, so only the head is shown in red.
            antiFraudHead.setSpan(
                ForegroundColorSpan(
                    context.resources
                        .getColor(
                            R.color.cms_color_regularRed,
                            null
                        )
                ),
                0,
                antiFraudHead.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            antiFraudText.text = antiFraudHead
            antiFraudText.append(context.getString(R.string.anti_fraud_content))
        }
        // Runs after phoneInputController exists, so the presenter gets a fully built view.
        presenter.attachView(phoneInputController)
        // Called last, after every listener is wired and the presenter is attached.
        flowController.onFbLoginClick()
    }

    /**
     * The token travels under this fixed bundle key, and the target fragment must read the same
     * key. If navigateManager.navigator is null, the safe call skips the navigation silently.
     */
    override fun navigateToPhoneVerify(token: String) {
        val fragment: Fragment = LoginThirdPartyPhoneVerifyFragment()
        val bundle = Bundle()
        bundle.putString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token", token)
        fragment.arguments = bundle
        navigateManager.navigator?.replaceContentFragment(fragment, null)
    }

    override fun navigateToChecksum(
        countryCode: String,
        countryProfileId: Int,
        phoneNumber: String,
        verifyType: VerifyType,
        isOpenFlow: Boolean,
        isOptInChecked: Boolean,
        token: String,
        flowFromReset: Boolean
    ) {
        // flowFromReset is passed fifth, followed by a literal false, the token and isOpenFlow
        // last. newInstance's own parameter order decides what each value means.
        val fragment: LoginChecksumFragment = LoginChecksumFragment.newInstance(
            countryCode,
            countryProfileId,
            phoneNumber,
            verifyType,
            flowFromReset,
            false,
            token,
            isOpenFlow
        )
        navigateManager.navigator?.replaceContentFragment(fragment, null)
    }

    /**
     * The dialog has an empty title. The ENABLED_RESEND button dismisses the dialog and calls
     * onPhoneLoginClick(). The LATER_RESEND button hides the progress and dismisses the dialog.
     */
    override fun showDialog(message: String) {
        ViewHelper.showForgetPasswordDialog(
            context,
            "",
            message,
            LoginDialogClickListener(LoginDialogClickListener.ENABLED_RESEND, this),
            LoginDialogClickListener(LoginDialogClickListener.LATER_RESEND, this)
        )
    }

    override fun showProgress() {
        progressBarManager.showProgress()
    }

    override fun hideProgress() {
        progressBarManager.hideProgress()
    }

    override fun trackLoginStart() {
        faTracker.elapsedSeconds
        faTracker.remainingSeconds
        // Records a login start for the phone method, with no extra data.
        LoginTracking.trackLoginStatus(
            context.getString(R.string.fa_login_method_phone),
            context.getString(R.string.fa_login_status_start),
            null
        )
    }

    /**
     * Only the VerifyType's value string is passed on, under the key "verifyType".
     */
    override fun navigateToFbRegister(verifyType: VerifyType) {
        val fragment: Fragment = FbLoginRegisterRegisterFragment()
        val bundle = Bundle()
        bundle.putString("verifyType", verifyType.value)
        fragment.arguments = bundle
        navigateManager.navigator?.replaceContentFragment(fragment, null)
    }

    /**
     * The button stays in its layout state until this runs. Each call replaces the button's mode
     * and click listener, and the label comes from authInfoRoot.data.thirdPartyBtnContent.
     */
    override fun showThirdPartyLogin(authInfoRoot: ThirdPartyAuthInfoRoot) {
        thirdPartyLoginButton.setLoginAppMode(
            ThirdPartyLoginButton(
                context,
                authInfoRoot.data.thirdPartyBtnContent
            )
        )
        thirdPartyLoginButton.setVisibility(View.VISIBLE)
        thirdPartyLoginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                LoginTracking.trackLoginStatus(
                    context.getString(R.string.fa_login_method_shop_account),
                    context.getString(R.string.fa_login_status_start),
                    null
                )
                // Passes the LoginMemberParams built in init, not a freshly built one.
                flowController.onShopAccountLogin(shopAccountInfo)
            }
        })
    }

    override fun clearTracking() {
        faTracker.elapsedSeconds
        faTracker.remainingSeconds
    }

    override fun navigateToPassword(
        countryCode: String,
        countryProfileId: Int,
        phoneNumber: String
    ) {
        // The three arguments go under the keys loginCountryCode, loginCountryProfileId and
        // loginCellPhone.
        val fragment: Fragment = LoginPasswordFragment()
        val bundle = Bundle()
        bundle.putString("loginCountryCode", countryCode)
        bundle.putInt("loginCountryProfileId", countryProfileId)
        bundle.putString("loginCellPhone", phoneNumber)
        fragment.arguments = bundle
        navigateManager.navigator?.replaceContentFragment(fragment, null)
    }

    override fun showLayoutImage(data: LayoutTemplateData) {
        // If AdultCensorSettings.instance is null, the == true check gives false, so the image is
        // shown rather than hidden.
        val isCensored: Boolean = AdultCensorSettings.instance?.isCensorEnabled() == true
        if (isCensored) {
            loginImage.visibility = View.GONE
        } else {
            // "https:" is put in front of whatever getFullUrl() returns, and the result is passed
            // through UrlUtils.normalizeUrl.
            val imageUrl: String = UrlUtils.normalizeUrl(
                "https:" + data.getPicturePath().getFullUrl()
            )
            // If the loader callback is null, no image is set, yet the view still becomes visible
            // and clickable.
            imageLoaderManager.callback?.setImage(imageUrl, loginImage)
            loginImage.visibility = View.VISIBLE
            loginImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    navigateManager.navigator?.openLayoutTemplate(data)
                }
            })
        }
        // Runs on both branches, so the phone input is reset whether the image is hidden or shown.
        phoneInputController.reset()
    }

    /**
     * Records the result under the shop-account method string, then notifies LoginStatusUtils that
     * login has finished.
     */
    override fun onLoginSuccess() {
        LoginTracking.trackLoginResult(
            context.getString(R.string.fa_login_method_shop_account),
            context.getString(R.string.fa_login_status_finish),
            null
        )
        LoginStatusUtils.notifyLoginFinished(context)
    }

    override fun showErrorWithUrl(message: String, url: String?) {
        ViewHelper.showInfoDialog(
            context,
            message,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // With a null url, the button only dismisses the dialog.
                    if (url != null) openUrl(
                        url
                    )
                }
            })
    }

    /**
     * Shares the stateless DismissDialogListener object and passes no second listener.
     */
    override fun showInfoDialog(message: String) {
        ViewHelper.showLoginConfirmDialog(
            context,
            "",
            message,
            DismissDialogListener,
            null
        )
    }

    override fun showRetryDialog(message: String) {
        ViewHelper.showLoginConfirmDialog(
            context,
            "",
            message,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Dismisses the dialog before telling the controller to cancel the login.
                    flowController.onLoginCancel()
                }
            },
            null
        )
    }

    override fun openUrl(url: String) {
        // If the preference store is null, nothing is opened.
        PreferenceCache.getInstance().store?.openUrlPage(url)
    }

    /**
     * The type is fixed at construction. Any code other than ENABLED_RESEND or LATER_RESEND throws
     * NullPointerException when clicked.
     */
    class LoginDialogClickListener(private val type: Int, private val loginView: LoginView) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            when (type) {
                ENABLED_RESEND -> {
                    dialogInterface.dismiss()
                    loginView.flowController.onPhoneLoginClick()
                }

                LATER_RESEND -> {
                    // Hides the progress before dismissing, so declining to resend leaves no
                    // spinner running.
                    loginView.progressBarManager.hideProgress()
                    dialogInterface.dismiss()
                }

                else -> throw NullPointerException()
            }
        }

        /**
         * These codes, 0 and 1, are separate from LoginClickListener's 0 to 3. The same int means
         * a different action in each class.
         */
        companion object {
            val ENABLED_RESEND: Int = 0
            val LATER_RESEND: Int = 1
        }
    }

    object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Each instance carries one type code and calls back into the LoginView that created it.
     * Unknown codes throw NullPointerException.
     */
    class LoginClickListener(val type: Int, val loginView: LoginView) : View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                MEMBER_RIGHTS -> {
                    loginView.navigateManager.navigator?.openUrl(UrlConfig.getMemberRightsUrl())
                }

                PRIVACY_POLICY -> {
                    loginView.navigateManager.navigator?.openUrl(UrlConfig.getPrivacyUrl())
                }

                LOGIN_THIRD_PARTY_FACEBOOK -> {
                    // Clears the phone inputs before the Facebook flow starts.
                    loginView.phoneInputController.clearInputs()
                    loginView.faTracker.elapsedSeconds
                    loginView.faTracker.remainingSeconds
                    LoginTracking.trackLoginStatus(
                        loginView.context.getString(R.string.fa_login_method_facebook),
                        loginView.context.getString(R.string.fa_login_status_start),
                        null
                    )
                    // Progress is shown through the CallbackCache singleton's callback, not
                    // through progressBarManager. A null callback means no progress is shown.
                    val loginCallback: ResultCallback? = CallbackCache.getInstance().callback
                    loginCallback?.showProgress()
                    // The handler is installed before logIn, so the session's result reaches a
                    // FacebookLoginHandler bound to this view.
                    loginView.facebookSession.setLoginHandler(
                        FacebookLoginHandler(loginView)
                    )
                    loginView.facebookSession.logIn(loginView.activity)
                }

                LOGIN_DEFAULT_LOGIN -> {
                    loginView.phoneInputController.clearInputs()
                    loginView.flowController.onRegisterClick()
                }

                else -> throw NullPointerException()
            }
        }

        companion object {
            val MEMBER_RIGHTS: Int = 0
            val PRIVACY_POLICY: Int = 1
            val LOGIN_THIRD_PARTY_FACEBOOK: Int = 2
            val LOGIN_DEFAULT_LOGIN: Int = 3
        }
    }

    companion object {
        /**
         * Builds a QuestionDialogFragment from bundle keys, titled with the user_login_failed
         * string. Only the "learn more" button has a listener, a QuestionDialogListener for this
         * view.
         */
        fun showLoginError(loginView: LoginView, message: String) {
            val activity: FragmentActivity = loginView.activity
            activity.getString(R.string.ok)
            activity.getString(R.string.cancel)
            val title: String = activity.getString(R.string.user_login_failed)
            val listener = QuestionDialogListener(loginView)
            val learnMore: String = activity.getString(R.string.learn_more)
            val ok: String = activity.getString(R.string.ok)
            val dialogFragment = QuestionDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putString("positiveButtonText", ok)
            bundle.putString("negativeButtonText", learnMore)
            dialogFragment.arguments = bundle
            // With a null listener, the OK button does nothing beyond the fragment's own handling.
            dialogFragment.positiveButtonListener = null
            dialogFragment.negativeButtonListener = listener
            dialogFragment.show(
                activity.supportFragmentManager,
                "com.torlanix.dialog.questionDialog"
            )
        }
    }
}
