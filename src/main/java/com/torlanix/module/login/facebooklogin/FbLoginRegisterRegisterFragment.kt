/*
 * Handles the phone-number step of a Facebook-based register flow. onCreate builds a
 * RegisterPresenter from the stored Facebook access token and a verify type taken from the
 * arguments. onCreateView then wires a phone-input presenter and view onto the layout. The
 * fragment implements RegisterView, so the register presenter calls back into it to show progress
 * or dialogs, fill in the phone number, or open the checksum or main login screen. onCreate has to
 * run before onCreateView, because the phone-input presenter reuses the register presenter's
 * compositeDisposableHelper, and onPause clears those shared subscriptions.
 */
package com.torlanix.module.login.facebooklogin

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.button.login.FacebookPhoneCheckButton
import app.cache.CallbackCache
import app.cache.PreferenceCache
import app.login.bridge.R
import app.login.bridge.phoneinput.PhoneInputConfig
import app.login.bridge.phoneinput.PhoneInputController
import app.login.bridge.phoneinput.PhoneInputView
import app.login.bridge.phoneinput.PhoneNumberInputPresenter
import app.login.bridge.phoneinput.PhoneNumberInputPresenterImpl
import app.login.bridge.register.NextButtonClickListener
import app.login.bridge.register.PhoneNumberInputListener
import app.login.bridge.register.RegisterPresenter
import app.login.bridge.register.RegisterPresenterInput
import app.login.bridge.register.RegisterView
import app.ui.util.ViewHelper
import app.base.common.tracking.LoginTracking
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.ui.LoginAppButton
import app.core.module.login.checksum.type.VerifyType

class FbLoginRegisterRegisterFragment : AbstractLoginFragment(), RegisterView {

    private lateinit var mPhoneNumberInput: View
    lateinit var mPhoneNumberInputPresenter: PhoneNumberInputPresenter
    private lateinit var mPhoneNumberInputMvpView: PhoneInputController
    /**
     * Starts at 0, but onAttach replaces it before onCreateView reads it into PhoneInputConfig, so
     * the input opens on that country profile.
     */
    private var countryProfileId = 0
    private var verifyType: VerifyType = VerifyType.Register

    lateinit var mRegisterPresenter: RegisterPresenter

    override fun onAttach(context: Context) {
        countryProfileId = PhoneNumberInputPresenterImpl.TAIWAN.id
        // The host is kept only when it is a FragmentActivity. onCreateView later hands it to
        // FacebookPhoneCheckButton, and showDialog passes it to the dialog helper.
        if (context is FragmentActivity) {
            activity = context
        }
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fall back to the register flow when no known verify type was passed
        val gotVerifyType = VerifyType.fromValue(arguments?.getString("verifyType"))
        this.verifyType =
            if (gotVerifyType != VerifyType.Unknown) gotVerifyType else VerifyType.Register
        val preferenceCache = PreferenceCache.instance
        // A missing stored token is passed as an empty string. The presenter is created here so
        // that its compositeDisposableHelper already exists when onCreateView builds the
        // phone-input presenter.
        mRegisterPresenter = RegisterPresenter(
            this, RegisterPresenterInput(preferenceCache.getFacebookAccessToken() ?: "", verifyType)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.login_fb_phonecheck_fragment, container, false
        )

        mPhoneNumberInput = view.findViewById(R.id.id_fb_login_phone_number_input)

        // Sharing the register presenter's disposable helper means the input's subscriptions are
        // cleared along with the presenter's in onPause.
        val phoneNumberInputPresenter = PhoneNumberInputPresenterImpl(
            mRegisterPresenter.compositeDisposableHelper, PhoneInputConfig(countryProfileId, view.context)
        )
        mPhoneNumberInputPresenter = phoneNumberInputPresenter

        // The view and its presenter refer to each other: the view is built with the presenter,
        // then attached back to it before listeners are set.
        mPhoneNumberInputMvpView = PhoneInputView(phoneNumberInputPresenter, mPhoneNumberInput)
        mPhoneNumberInputPresenter.attachView(mPhoneNumberInputMvpView)
        // Input changes and next-button clicks are routed through listener objects that hold this
        // fragment, not handled inline.
        mPhoneNumberInputPresenter.setupListener(PhoneNumberInputListener(this))

        val loginAppButton: LoginAppButton = view.findViewById(R.id.id_btn_next)
        loginAppButton.setLoginAppMode(FacebookPhoneCheckButton(activity))
        loginAppButton.setOnClickListener(NextButtonClickListener(this))
        return view
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the current subscriptions but leaves the container usable, so new
        // subscriptions can be added after onResume.
        mRegisterPresenter.compositeDisposableHelper.compositeDisposable.clear()
        mPhoneNumberInputMvpView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mPhoneNumberInputMvpView.onResume()
    }

    override fun navigateToLoginMain() {
        openFragment(LoginMainFragment())
    }

    override fun showDialog(message: String) {
        // Shows the message with an empty title. The only listener given just dismisses the
        // dialog, and the second one is null.
        ViewHelper.showLoginConfirmDialog(
            activity, "", message,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, null
        )
    }

    override fun setPhoneNumber(phoneNumber: String) {
        mPhoneNumberInputPresenter.setPhoneNumber(phoneNumber)
    }

    /**
     * The country code, profile id and phone number are read from the input presenter at call
     * time, so they reflect what the user has entered. The code and phone are run through
     * LoginTracking.mask before they go into the arguments. The token is always empty,
     * checksumFlowFromRest is always false, and the two flags come straight from the caller.
     */
    override fun navigateToChecksum(verifyStatus: VerifyType, isSmsOvertime: Boolean, isOpenFlow: Boolean) {
        val checksumFragment = LoginChecksumFragment()
        val countryCode = mPhoneNumberInputPresenter.countryCode
        val countryProfileId = mPhoneNumberInputPresenter.countryProfileId
        val cellPhone = mPhoneNumberInputPresenter.phoneNumber
        checksumFragment.arguments = Bundle().apply {
            this.putString("phoneServiceVerifyType", verifyStatus.value)
            this.putString("loginCountryCode", LoginTracking.mask(countryCode))
            this.putInt("loginCountryProfileId", countryProfileId)
            this.putString("loginCellPhone", LoginTracking.mask(cellPhone))
            this.putBoolean("checksumFlowFromRest", false)
            this.putBoolean("com.torlanix.login.fragments.issmsoutoflimit", isSmsOvertime)
            this.putString(
                "com.torlanix.login.fragments.token",""
            )
            this.putBoolean("isOpenFlow", isOpenFlow)
        }
        openFragment(checksumFragment)
    }

    override fun showProgress() {
        CallbackCache.instance.showProgress()
    }

    override fun hideProgress() {
        CallbackCache.instance.hideProgress()
    }
}
