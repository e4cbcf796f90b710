/*
 * Drives the screen where the user types the verification code sent to their phone, and hands each
 * action to a LoginChecksumPresenter that it builds from the fragment arguments. The lifecycle
 * order matters: onAttach reads the version info, onCreate builds the presenter and starts the
 * resend countdown and SMS consent receiver, onCreateView inflates rootView, and onActivityCreated
 * binds the views and picks the next-button mode from the current login flow. Two self-reposting
 * countdown tasks control when the "no SMS" link, the resend button and the dial button become
 * usable. The isSmsOvertime and isDialOvertime flags are shared with refreshVerifyBoard, so a
 * button whose channel is used up is never re-enabled.
 */
package com.torlanix.module.login.checksum

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.fragments.LoginRegisterFragment
import com.torlanix.module.login.helpers.LoginEventBusHelper
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.ui.LoginChecksumButton
import app.shell.core.config.member.LoginMemberParams
import app.ui.util.ViewHelper
import app.core.module.login.LoginBridge
import app.core.module.login.R
import app.button.login.ChecksumCompletedButton
import app.button.login.FacebookChecksumButton
import app.button.login.PrimaryNextStepButton
import app.core.module.login.checksum.ChecksumTextWatcher
import app.core.module.login.checksum.DialClickListener
import app.core.module.login.checksum.LoginChecksumParams
import app.core.module.login.checksum.LoginChecksumPresenter
import app.core.module.login.checksum.OptInCheckedListener
import app.core.module.login.checksum.ResendClickListener
import app.core.module.login.checksum.countdown.CountdownTimer
import app.core.module.login.checksum.type.VerifyType
import app.core.module.login.config.LoginConfig
import app.core.module.login.manager.LoginFlowManager
import app.core.module.login.manager.LoginMainManager
import app.cache.CallbackCache
import app.login.bridge.navigator.LoginNavigatorHelper
import app.core.module.login.sms.SmsConsentReceiver
import app.main.session.state.LoginSessionState
import app.base.common.tracking.LoginTracking
import login.navigation.LoginNavigator
import kotlinx.coroutines.cancel
import java.util.regex.Pattern

class LoginChecksumFragment : AbstractLoginFragment(), LoginNavigator {

    /**
     * Copied from LoginConfig in onAttach and passed into LoginChecksumParams in onCreate.
     */
    private var versionCode: Int = 0
    private lateinit var versionName: String
    private lateinit var rootView: View
    lateinit var presenter: LoginChecksumPresenter // Only set in onCreate when the fragment has arguments.

    lateinit var mBtnNext: LoginChecksumButton
    private lateinit var mEtChecksum: CustomInputTextLayout
    private lateinit var mTvNoReceiveSMS: TextView
    lateinit var mBtnDisable: Button
    private lateinit var optInLayout: LinearLayout
    private lateinit var optInCheckBox: AppCompatCheckBox
    private lateinit var openFlowLayout: LinearLayout
    private lateinit var verifyBoardTip: TextView

    private lateinit var mBtnResendVerifyCode: LoginChecksumButton
    private lateinit var mBtnDialVerify: LoginChecksumButton
    private lateinit var mVerifyBoard: View

    private lateinit var afterLoginHelper: LoginNavigatorHelper

    /**
     * Read from the "checksumFlowFromRest" argument and passed on as "flowFromReset" when opening
     * LoginRegisterFragment.
     */
    private var flowFromReset: Boolean = false
    /**
     * Set only when the user confirms the dial-overtime dialog; while true, refreshVerifyBoard and
     * the dial countdown never re-enable the dial button.
     */
    private var isDialOvertime: Boolean = false
    /**
     * Starts from the "issmsoutoflimit" argument and is also set by confirming the SMS-overtime
     * dialog; while true, the resend button stays disabled.
     */
    private var isSmsOvertime: Boolean = false
    private var isOpenFlow: Boolean = false
    /**
     * Set from the opt-in checkbox default in onActivityCreated and also writable from outside,
     * since the field is public.
     */
    var isOptInChecked: Boolean = false

    private lateinit var loginSettings: LoginMemberParams

    /**
     * Started in onCreate and stopped in onDestroy; it is also passed to the presenter through
     * LoginChecksumParams.
     */
    private val smsReceiver = SmsConsentReceiver()

    private val resendCountdown = CountdownTimer(15000)
    private val resendCountdownTask = object : Runnable {
        override fun run() {
            // The tip is written before the check, so on the run where remainingSeconds is already
            // -1 the wait text is replaced straight away by the plain tip.
            mTvNoReceiveSMS.text = String.format(getString(R.string.login_checksum_no_receive_tip_please_be_patient), resendCountdown.remainingSeconds.toString())
            // Example: starting at 2, the runs show 2, 1 and 0 one second apart, and the fourth
            // run (at -1) enables the link and ends the loop.
            if (resendCountdown.remainingSeconds < 0) {
                mTvNoReceiveSMS.text = getString(R.string.login_checksum_no_receive_tip)
                mTvNoReceiveSMS.isEnabled = true
                resendCountdown.stop()
                // Removing this runnable keeps any queued copy from posting again after the timer
                // is stopped.
                resendCountdown.removeCallbacks(this)
            } else {
                // Reposts first and then decrements, so the next run shows the value one lower.
                resendCountdown.postDelayed(this, 1000)
                resendCountdown.remainingSeconds--
            }
        }
    }

    private val dialCountdown = CountdownTimer(30000)
    private val dialCountdownTask = object : Runnable {
        override fun run() {
            // Same countdown pattern as the resend task, but when it expires it re-enables only
            // the channels that are not over their limit and clears the tip.
            verifyBoardTip.text = String.format(getString(R.string.login_checksum_oversea_resent_checksum_wait), dialCountdown.remainingSeconds.toString())
            if (dialCountdown.remainingSeconds < 0) {
                if (!isDialOvertime) enableDialButton()
                if (!isSmsOvertime) enableResendButton()
                dialCountdown.stop()
                dialCountdown.removeCallbacks(this)
                verifyBoardTip.text = ""
            } else {
                dialCountdown.postDelayed(this, 1000)
                dialCountdown.remainingSeconds--
            }
        }
    }

    /**
     * Both overtime dialogs call this after setting their flag. When both channels are exhausted
     * it shows the all-overtimes tip in the hint colour, and in every case it re-enables any
     * channel still allowed.
     */
    override fun refreshVerifyBoard() {
        if (isDialOvertime && isSmsOvertime) {
            verifyBoardTip.text = getString(R.string.login_checksum_oversea_all_overtimes)
            verifyBoardTip.setTextColor(ContextCompat.getColor(mActivity, R.color.oversea_overtimes_hint_text))
        }
        if (!isDialOvertime) enableDialButton()
        if (!isSmsOvertime) enableResendButton()
    }

    /**
     * Clears the tip but does not re-enable either button; that needs refreshVerifyBoard or
     * another call.
     */
    override fun stopDialCountdown() {
        dialCountdown.stop()
        dialCountdown.removeCallbacks(dialCountdownTask)
        verifyBoardTip.text = ""
    }

    /**
     * Confirming the dialog replaces this screen with a new LoginMainFragment so the user can
     * enter the number again.
     */
    override fun showPhoneError(msg: String) {
        ViewHelper.showLoginConfirmDialog(mActivity, "", msg, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            openFragment(LoginMainFragment())
        }, null)
    }

    /**
     * Ends at the same destination as showPhoneError, but goes through openLoginMain.
     */
    override fun showEmailError(msg: String) {
        ViewHelper.showLoginConfirmDialog(mActivity, "", msg, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            openLoginMain()
        }, null)
    }

    /**
     * Both buttons are greyed out while the countdown runs; the dial task enables them again when
     * it reaches -1, unless their overtime flag is set.
     */
    override fun startDialCountdown() {
        dialCountdown.post(dialCountdownTask)
        disableResendButton()
        disableDialButton()
    }

    override fun showSmsOvertimeDialog() {
        ViewHelper.showAlertDialog(mActivity,
                getString(R.string.login_checksum_oversea_sms_overtimes),
                getString(R.string.login_checksum_oversea_sms_overtimes_description),
                getString(R.string.login_checksum_oversea_overtimes_confirm),
                DialogInterface.OnClickListener { dialog, _ ->
                    isSmsOvertime = true
                    // The flag must be set before this call so the resend button is not
                    // re-enabled; the explicit disable then greys it even if it was enabled.
                    refreshVerifyBoard()
                    disableResendButton()
                    dialog.dismiss()
                }, "", null, null)
    }

    override fun showMessageDialog(msg: String) {
        ViewHelper.showLoginConfirmDialog(mActivity, "", msg, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }, null)
    }

    override fun showProgress() {
        CallbackCache.getInstance().showProgress()
    }

    override fun hideProgress() {
        CallbackCache.getInstance().hideProgress()
    }

    /**
     * Behaves the same as showPhoneError: after confirming, the user is sent back to
     * LoginMainFragment.
     */
    override fun showDialog(msg: String) {
        ViewHelper.showLoginConfirmDialog(mActivity, "", msg, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            openFragment(LoginMainFragment())
        }, null)
    }

    override fun showWarning(msg: String) {
        // The dialog opens only after the input's error animation ends, so the shake plays first
        // and the message follows.
        mEtChecksum.startErrorAnimation(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewHelper.showLoginConfirmDialog(mActivity, "", msg, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }, null)
            }
        })
    }

    /**
     * The bundle keys must match what LoginRegisterFragment reads; country code, profile id and
     * phone come from the presenter, and both flow flags are forwarded.
     */
    override fun openSetPassword() {
        val fragment: Fragment = LoginRegisterFragment()
        val bundle = Bundle()
        bundle.putString("loginCountryCode", presenter.countryCode)
        bundle.putInt("loginCountryProfileId", presenter.countryProfileId)
        bundle.putString("loginCellPhone", presenter.cellPhone)
        bundle.putBoolean("flowFromReset", flowFromReset)
        bundle.putBoolean("isOpenFlow", isOpenFlow)
        fragment.arguments = bundle
        openFragment(fragment)
    }

    override fun openLoginMain() {
        openFragment(LoginMainFragment())
    }

    /**
     * Disabled look: the login_btn_disable background, with the call icon tinted white and white
     * text.
     */
    fun disableDialButton() {
        mBtnDialVerify.isEnabled = false
        mBtnDialVerify.setBackgroundResource(R.color.login_btn_disable)
        val dr = ViewHelper.tintDrawable(ContextCompat.getDrawable(mActivity,
                R.drawable.icon_login_call), ContextCompat.getColor(mActivity,
                R.color.white), ContextCompat.getColor(mActivity, R.color.white))
        mBtnDialVerify.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null)
        mBtnDialVerify.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
    }

    /**
     * Enabled look: the resend-button background, the call icon tinted btn_dial_phone_icon, and
     * dark text. This is the exact inverse of disableDialButton.
     */
    fun enableDialButton() {
        val dr = ViewHelper.tintDrawable(ContextCompat.getDrawable(mActivity,
                R.drawable.icon_login_call), ContextCompat.getColor(mActivity,
                R.color.btn_dial_phone_icon), ContextCompat.getColor(mActivity, R.color.btn_dial_phone_icon))
        mBtnDialVerify.isEnabled = true
        mBtnDialVerify.setBackgroundResource(R.drawable.bg_login_resend_checksum_btn)
        mBtnDialVerify.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null)
        mBtnDialVerify.setTextColor(ContextCompat.getColor(mActivity, R.color.cms_color_black_20))
    }

    fun disableResendButton() {
        mBtnResendVerifyCode.isEnabled = false
        mBtnResendVerifyCode.setBackgroundResource(R.color.login_btn_disable)
        val dr = ViewHelper.tintDrawable(ContextCompat.getDrawable(mActivity,
                R.drawable.icon_login_resend), ContextCompat.getColor(mActivity,
                R.color.white), ContextCompat.getColor(mActivity, R.color.white))
        mBtnResendVerifyCode.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null)
        mBtnResendVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
    }

    /**
     * Mirrors enableDialButton for the resend button, using the resend icon and the btn_sms_icon
     * tint.
     */
    fun enableResendButton() {
        val dr = ViewHelper.tintDrawable(ContextCompat.getDrawable(mActivity,
                R.drawable.icon_login_resend), ContextCompat.getColor(mActivity,
                R.color.btn_sms_icon), ContextCompat.getColor(mActivity, R.color.btn_sms_icon))
        mBtnResendVerifyCode.isEnabled = true
        mBtnResendVerifyCode.setBackgroundResource(R.drawable.bg_login_resend_checksum_btn)
        mBtnResendVerifyCode.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null)
        mBtnResendVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.cms_color_black_20))
    }

    /**
     * The dial-channel counterpart of showSmsOvertimeDialog. Confirming marks dialling as
     * exhausted, refreshes the board, then greys the dial button.
     */
    override fun showDialOvertimeDialog() {
        ViewHelper.showAlertDialog(mActivity,
                getString(R.string.login_checksum_oversea_dial_overtimes),
                getString(R.string.login_checksum_oversea_dial_overtimes_description),
                getString(R.string.login_checksum_oversea_overtimes_confirm),
                DialogInterface.OnClickListener { dialog, _ ->
                    isDialOvertime = true
                    refreshVerifyBoard()
                    disableDialButton()
                    dialog.dismiss()
                }, "", null, null)
    }

    /**
     * Depends on rootView from onCreateView and on presenter from onCreate, because the phone
     * label is filled from the presenter's country code and number.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rootView.findViewById<View>(R.id.id_layout_phone).findViewById<TextView>(R.id.id_tv_phone_num).text =
                String.format(getString(R.string.login_phone_number_with_country_code_format), presenter.countryCode, presenter.cellPhone)

        mTvNoReceiveSMS = rootView.findViewById<TextView>(R.id.id_tv_no_receive_sms)
        // The link opens the set-password screen directly. It starts disabled and the resend
        // countdown task enables it when it expires.
        mTvNoReceiveSMS.setOnClickListener { v -> openSetPassword() }
        mTvNoReceiveSMS.isEnabled = false

        mEtChecksum = rootView.findViewById<CustomInputTextLayout>(R.id.id_et_checksum)
        mEtChecksum.setupInput()
        // The watcher gets this fragment so it can react to edits of the code field.
        mEtChecksum.editText.addTextChangedListener(ChecksumTextWatcher(this))

        mVerifyBoard = rootView.findViewById(R.id.oversea_verify_board)
        mBtnResendVerifyCode = mVerifyBoard.findViewById<LoginChecksumButton>(R.id.oversea_btn_resend_checksum)
        mBtnResendVerifyCode.setOnClickListener(ResendClickListener(this))
        verifyBoardTip = mVerifyBoard.findViewById<TextView>(R.id.oversea_verify_board_tip)
        mBtnDialVerify = mVerifyBoard.findViewById<LoginChecksumButton>(R.id.oversea_btn_dial_verify)
        mBtnDialVerify.setOnClickListener(DialClickListener(this))
        // Both channels start enabled here; startDialCountdown and the overtime dialogs change
        // that later.
        enableResendButton()
        enableDialButton()
        mBtnDisable = rootView.findViewById<Button>(R.id.id_btn_disable)
        mBtnDisable.visibility = View.VISIBLE
        mBtnDisable.setTextColor(Color.parseColor("#ffffff"))

        mBtnNext = rootView.findViewById<LoginChecksumButton>(R.id.id_btn_next)
        // The first matching flow picks the button mode: Facebook, then next-step, then register.
        // If no flow matches, setLoginChecksumMode is not called and the button texts keep their
        // layout values.
        if (LoginFlowManager.getInstance().isFacebookFlow()) {
            mBtnNext.setLoginChecksumMode(FacebookChecksumButton(mActivity))
            // When opt-in has no required profile, the disabled button reads "completed" and
            // mBtnNext keeps the mode's own text; otherwise both read "next step".
            if (ViewHelper.isOptInWithoutRequiredProfile(LoginSessionState.registrationSetting)) {
                mBtnDisable.text = getString(R.string.login_checksum_completed)
            } else {
                mBtnNext.text = getString(R.string.login_checksum_nextstep)
                mBtnDisable.text = getString(R.string.login_checksum_nextstep)
            }
        } else if (LoginFlowManager.getInstance().loginFlow?.isNextStepFlow() ?: false) {
            mBtnNext.setLoginChecksumMode(PrimaryNextStepButton(mActivity))
            mBtnDisable.text = getString(R.string.login_checksum_nextstep)
        } else if (LoginFlowManager.getInstance().isRegisterFlow()) {
            mBtnNext.setLoginChecksumMode(ChecksumCompletedButton(mActivity))
            if (ViewHelper.isOptInWithoutRequiredProfile(LoginSessionState.registrationSetting)) {
                mBtnDisable.text = getString(R.string.login_checksum_completed)
            } else {
                mBtnNext.text = getString(R.string.login_checksum_nextstep)
                mBtnDisable.text = getString(R.string.login_checksum_nextstep)
            }
        }

        // mBtnNext starts GONE while mBtnDisable is shown, so only the disabled button is visible
        // until something else swaps their visibility.
        mBtnNext.visibility = View.GONE

        mBtnNext.setOnClickListener { presenter.onNextClick() }

        // The opt-in checkbox is wired only outside the open flow, when opt-in is enabled and
        // needs no required profile. It is shown and preset only in the Facebook or register
        // flows.
        if (!isOpenFlow && LoginSessionState.isOptInEnabled) {
            if (ViewHelper.isOptInWithoutRequiredProfile(LoginSessionState.registrationSetting)) {
                optInLayout = view.findViewById(R.id.opt_in_layout)
                optInCheckBox = optInLayout.findViewById(R.id.opt_in_checkbox)
                optInCheckBox.setOnCheckedChangeListener(OptInCheckedListener(this))
                optInCheckBox.text = getString(R.string.memberzone_setting_registration_opt_in_checkbox_text)
                CompoundButtonCompat.setButtonTintList(optInCheckBox,
                        ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.dark_sky_blue)))
                // The default checked state comes from the registration setting and is copied into
                // isOptInChecked, so the field and the checkbox start the same.
                val enable = ViewHelper.isOptInDefaultChecked(LoginSessionState.registrationSetting)
                if (LoginFlowManager.getInstance().isFacebookFlow() || LoginFlowManager.getInstance().isRegisterFlow()) {
                    optInCheckBox.isChecked = enable
                    isOptInChecked = enable
                    optInLayout.visibility = View.VISIBLE
                }
            }
        }

        // The open-flow layout appears only in the open flow combined with a Facebook or register
        // flow.
        if (isOpenFlow && (LoginFlowManager.getInstance().isFacebookFlow() || LoginFlowManager.getInstance().isRegisterFlow())) {
            openFlowLayout = view.findViewById(R.id.layout_open_flow)
            openFlowLayout.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the SMS consent request is handled; every other request code goes straight to
            // super.
            SmsConsentReceiver.REQUEST_SMS_CONSENT -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    if (message != null) {
                        // Takes the first run of digits from the SMS body. For example, "Your code
                        // is 482913, valid 5 min" gives "482913", and a body with no digits clears
                        // the field to null.
                        val matcher = Pattern.compile("\\d+").matcher(message)
                        mEtChecksum.setText(if (matcher.find()) matcher.group(0) else null)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        // The cast assumes the bridge config is a LoginConfig. The version values are read before
        // super.onAttach, ready for onCreate.
        val config = LoginBridge.getInstance().config as LoginConfig
        versionCode = config.versionCode
        versionName = config.versionName
        // mActivity is assigned only when the context is a FragmentActivity; otherwise it keeps
        // whatever value it had before.
        if (context is FragmentActivity) mActivity = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginSettings = LoginMemberParams(requireContext()).build()

        // Everything the presenter needs comes from the bundle built by newInstance, and the keys
        // here must match those written there.
        arguments?.let {
            flowFromReset = it.getBoolean("checksumFlowFromRest")
            isSmsOvertime = it.getBoolean("com.torlanix.login.fragments.issmsoutoflimit")
            isOpenFlow = it.getBoolean("isOpenFlow")

            // A CellPhoneVerify type is sent to the phone service as Register, while the original
            // verifyType is passed alongside so the presenter can still tell them apart.
            val verifyType = VerifyType.fromValue(it.getString("phoneServiceVerifyType"))
            var phoneServiceVerifyType = verifyType
            if (phoneServiceVerifyType == VerifyType.CellPhoneVerify) phoneServiceVerifyType = VerifyType.Register

            // A missing country code, phone or token becomes an empty string. isOptInChecked still
            // holds its initial value at this point, because the checkbox is only read in
            // onActivityCreated.
            val params = LoginChecksumParams(versionCode, versionName,
                    it.getString("loginCountryCode") ?: "",
                    it.getInt("loginCountryProfileId"),
                    it.getString("loginCellPhone") ?: "",
                    it.getString("com.torlanix.login.fragments.token") ?: "",
                    phoneServiceVerifyType, verifyType, isOptInChecked, smsReceiver)

            // The navigator helper shares the fragment's disposable helper and the profile id from
            // params, and gets the open-flow flag before it is handed to the presenter.
            afterLoginHelper = LoginNavigatorHelper(mActivity, params.profileId, mCompositeDisposableHelper)
                    .also { helper -> helper.isOpenFlow = isOpenFlow }
            presenter = LoginChecksumPresenter(this, mCompositeDisposableHelper, params, afterLoginHelper, LoginMainManager.getInstance())
        }

        LoginEventBusHelper(this)
        // The resend countdown starts as soon as the fragment is created, not when the view
        // appears.
        resendCountdown.post(resendCountdownTask)

        // Paired with smsReceiver.stop() in onDestroy.
        smsReceiver.start(mActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is kept in rootView because onActivityCreated looks up every widget through it.
        val view = inflater.inflate(R.layout.login_checksum_fragment, container, false)
        rootView = view

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both countdown runnables are removed here so that neither reposts itself or touches
        // views after the fragment is destroyed.
        resendCountdown.removeCallbacks(resendCountdownTask)
        dialCountdown.removeCallbacks(dialCountdownTask)
        ViewHelper.hideKeyboard(mActivity, mEtChecksum)
        // Cancels the presenter's coroutine scope, which ends any work it still has running for
        // this screen.
        presenter.scope.cancel()
        smsReceiver.stop()
    }

    override fun onPause() {
        super.onPause()
        // Input focus is dropped on pause and requested again on resume, so it follows the
        // fragment's visibility.
        mEtChecksum.clearInputFocus()
    }

    override fun onResume() {
        super.onResume()
        mEtChecksum.requestInputFocus()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
                countryCode: String,
                countryId: Int,
                phone: String,
                type: VerifyType,
                isComeFromReset: Boolean,
                isSmsOutOfLimit: Boolean,
                token: String?,
                isOpenFlow: Boolean = false
        ): LoginChecksumFragment = LoginChecksumFragment().apply {
            // The country code and phone are stored as the values returned by LoginTracking.mask
            // rather than the raw arguments. The token may be null, and onCreate reads a null
            // token as an empty string.
            this.arguments = bundleOf(
                    "phoneServiceVerifyType" to type.value,
                    "loginCountryCode" to LoginTracking.mask(countryCode),
                    "loginCountryProfileId" to countryId,
                    "loginCellPhone" to LoginTracking.mask(phone),
                    "checksumFlowFromRest" to isComeFromReset,
                    "com.torlanix.login.fragments.issmsoutoflimit" to isSmsOutOfLimit,
                    "com.torlanix.login.fragments.token" to token,
                    "isOpenFlow" to isOpenFlow
            )
        }
    }
}
