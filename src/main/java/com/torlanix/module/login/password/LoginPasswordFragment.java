/*
 * Shows the password step for a phone found earlier. onCreate reads the phone from the arguments
 * and builds the presenter. onCreateView wires the input and the buttons to listeners that are
 * each given this fragment. The presenter calls back through the PasswordEvent methods to show
 * progress, a wrong-password animation, a message dialog or the reset flow. Progress goes through
 * CallbackCache, whose callback the login host sets and clears. onDestroy cancels the presenter's
 * coroutine scope.
 */
package com.torlanix.module.login.password;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.module.login.R;
import com.torlanix.module.login.checksum.LoginChecksumFragment;
import com.torlanix.module.login.fragments.AbstractLoginFragment;
import com.torlanix.module.login.helpers.LoginEventBusHelper;

import app.cache.CallbackCache;
import app.cache.PreferenceCache;
import app.core.module.login.checksum.type.VerifyType;
import app.core.module.login.manager.LoginFlow;
import app.core.module.login.manager.LoginFlowManager;
import app.login.bridge.navigator.LoginNavigatorHelper;
import app.login.password.EmptyInputLayoutListener;
import app.login.password.ForgotPasswordClickListener;
import app.login.password.LoginPasswordPresenter;
import app.login.password.LoginPasswordPresenterApi;
import app.login.password.LoginPasswordRepo;
import app.login.password.PasswordEvent;
import app.login.password.PasswordLengthWatcher;
import app.login.password.PasswordSubmitClickListener;
import app.login.recaptcha.RecaptchaClient;
import app.ui.util.ThemeManager;
import app.ui.util.ViewHelper;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The password screen of a member found by the phone ("loginCountryCode", "loginCountryProfileId", "loginCellPhone"):
 * the password logs the member in (the login button is offered from 6 characters on); a forgotten password is reset
 * with a code sent to the phone.
 */
public class LoginPasswordFragment extends AbstractLoginFragment implements PasswordEvent {
    public CustomInputTextLayout passwordInput;
    public Button submitButton;
    public Button disabledSubmitButton;
    public Context context;
    public Context hostActivity;
    public LoginPasswordPresenterApi presenter;
    /** The wrong passwords the backend counted over its limit so far. */
    public int failCount = 0;

    public String countryCode;
    public int countryProfileId;
    public String cellPhone;

    /** Only closes the dialog of the backend's message. */
    public static class ConfirmClickListener implements DialogInterface.OnClickListener {
        public final LoginPasswordFragment fragment;

        public ConfirmClickListener(LoginPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.hostActivity = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, an empty bundle is used, so the country code and phone become "" and
        // the profile id becomes 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        countryCode = args.getString("loginCountryCode", "");
        countryProfileId = args.getInt("loginCountryProfileId");
        cellPhone = args.getString("loginCellPhone", "");
        // The presenter is made in onCreate, before any view exists, so it is ready when the
        // view's listeners first fire. The navigator helper and the presenter share the same
        // disposable helper.
        presenter = new LoginPasswordPresenter(
                new LoginNavigatorHelper(requireContext(), countryProfileId, mCompositeDisposableHelper),
                this,
                new LoginPasswordRepo(countryProfileId, countryCode, countryProfileId, cellPhone, new RecaptchaClient()),
                mCompositeDisposableHelper,
                PreferenceCache.getInstance());
        new LoginEventBusHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The phone line joins the country code and the number through the format string, e.g.
        // "886" and "912345678".
        View view = inflater.inflate(R.layout.login_password_fragment, container, false);
        ((TextView) view.findViewById(R.id.login_password_phone)).setText(
                getString(R.string.login_phone_number_with_country_code_format, countryCode, cellPhone));

        passwordInput = view.findViewById(R.id.login_password_input);
        passwordInput.setPasswordInputType();
        passwordInput.setupInputStyle();
        // The watcher and the clear listener are handed this fragment, whose public fields are
        // filled here.
        passwordInput.setTextChangedListener(new PasswordLengthWatcher(this));
        passwordInput.setOnClearListener(new EmptyInputLayoutListener(this));

        disabledSubmitButton = view.findViewById(R.id.login_password_submit_disabled);
        submitButton = view.findViewById(R.id.login_password_submit);
        // Only the enabled submit button takes the theme; the disabled one keeps its layout style.
        ThemeManager.getInstance().applyButtonTheme(submitButton);
        submitButton.setOnClickListener(new PasswordSubmitClickListener(this));
        view.findViewById(R.id.login_password_forget).setOnClickListener(new ForgotPasswordClickListener(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus on pause takes the cursor out of the password field while the screen is
        // away.
        passwordInput.clearInputFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast holds because onCreate always builds a LoginPasswordPresenter. Cancelling its
        // scope stops its running coroutines along with the fragment.
        CoroutineScopeKt.cancel(((LoginPasswordPresenter) presenter).getCoroutineScope(), null);
    }

    public void showLoading() {
        // The progress shows only while CallbackCache holds a callback, which LoginMainActivity
        // sets and clears.
        CallbackCache.getInstance().showProgress();
    }

    @Override
    public void hideLoading() {
        CallbackCache.getInstance().hideProgress();
    }

    @Override
    public void showPasswordError() {
        // Progress is hidden before the error animation starts, so the wrong-password message is
        // not covered.
        hideLoading();
        passwordInput.startErrorAnimation(new app.login.password.MessageAnimatorListener(this,
                getString(R.string.login_password_wrong)));
    }

    @Override
    public void onLoginSuccess() {
        passwordInput.clearInputFocus();
    }

    public void showMessageDialog(String message) {
        // The dialog has an empty title, and its button only dismisses it.
        ViewHelper.showLoginConfirmDialog(hostActivity, "", message, new ConfirmClickListener(this), null);
    }

    /**
     * The code for the forgotten password was sent: the code screen, then the new password. {@code dialStatus} says
     * whether the code can also come by a phone call; {@code isVerified} that reCAPTCHA vouched for the member and
     * {@code isLocked} that the phone is bound to another account.
     */
    public void openResetPassword(String dialStatus, boolean isVerified, boolean isLocked) {
        // The shared login flow is marked as a reset before the code screen opens, so the later
        // screens can tell it apart from a login.
        LoginFlowManager.getInstance().loginFlow = LoginFlow.ResetPassword;
        openFragment(LoginChecksumFragment.newInstance(countryCode, countryProfileId, cellPhone,
                VerifyType.ResetPassword, true, false, null));
    }
}
