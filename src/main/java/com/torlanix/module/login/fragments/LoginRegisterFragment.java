/*
 * Shows the password-setting step of the login flow. onCreate reads the country, phone and flow
 * flags from the fragment arguments and builds a LoginRegisterPresenter with this fragment as its
 * view. The version values it passes are copied from LoginConfig in onAttach, which runs before
 * onCreate. Once the view exists, the password field and finish button are wired to listener
 * classes that receive this fragment, and cached registration settings may relabel the buttons and
 * reveal an opt-in checkbox. Focus follows pause and resume, and onDestroy cancels the presenter's
 * coroutine scope.
 */
package com.torlanix.module.login.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.FragmentActivity;

import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.data.model.memberzone.RegistrationSettingMember;
import com.torlanix.module.login.helpers.LoginEventBusHelper;
import com.torlanix.module.login.main.LoginMainFragment;

import app.ui.util.ThemeManager;
import app.ui.util.ViewHelper;
import app.shell.common.views.input.IconClickListener;
import app.member.zone.MemberZoneDataSaver;
import app.main.session.state.LoginSessionState;
import app.core.module.login.LoginBridge;
import app.shell.modules.login.R;
import app.cache.CallbackCache;
import app.core.module.login.config.LoginConfig;
import app.core.module.login.view.LoginViewContract;
import app.core.module.login.listener.LoginInputClearListener;
import app.core.module.login.listener.LoginPasswordClickListener;
import app.core.module.login.listener.PasswordLengthWatcher;
import app.core.module.login.listener.TermsCheckedListener;
import app.login.presenter.LoginRegisterPresenter;
import kotlinx.coroutines.CoroutineScopeKt;

public class LoginRegisterFragment extends AbstractLoginFragment implements LoginViewContract {
    public Button finishButton;
    public CustomInputTextLayout passwordInput;

    public Button disableButton;

    /**
     * Read from the isOpenFlow argument in onCreate; when true, onActivityCreated makes the
     * open-flow description visible.
     */
    public boolean openFlow = false;
    public TextView openFlowDescription;

    public AppCompatCheckBox optInCheckBox;
    /**
     * Mirrors the opt-in checkbox: it is set to the setting's default when the box is shown and
     * stays false when it is not.
     */
    public boolean optInChecked = false;

    public String countryCode;
    public int countryProfileId;
    public String cellPhone;
    public boolean flowFromReset;
    /**
     * Both version fields are filled by whichever onAttach overload runs, so they already hold
     * config values when onCreate hands them to the presenter.
     */
    public int versionCode;
    public String versionName;

    public LoginRegisterPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or this line throws a NullPointerException; keys
        // that are absent give null, 0 or false.
        this.countryCode = getArguments().getString("loginCountryCode");
        this.countryProfileId = getArguments().getInt("loginCountryProfileId");
        this.cellPhone = getArguments().getString("loginCellPhone");
        this.flowFromReset = getArguments().getBoolean("flowFromReset");
        this.openFlow = getArguments().getBoolean("isOpenFlow");
        // The helper is built with this fragment, and its instance is not kept.
        new LoginEventBusHelper(this);

        MemberZoneDataSaver requestHandler = new MemberZoneDataSaver(this.activity);
        // Uses the activity field that onAttach(Activity) assigns and the version values copied
        // there, so attach must already have run.
        this.presenter = new LoginRegisterPresenter(this.activity, versionCode, versionName, this, mCompositeDisposableHelper, requestHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_setting_password_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        finishButton = view.findViewById(R.id.id_btn_finish);
        ThemeManager.getInstance().applyButtonTheme(finishButton);

        passwordInput = view.findViewById(R.id.id_et_passwd).findViewById(R.id.id_et_passwd);
        passwordInput.setPasswordInputType();
        passwordInput.setupInputStyle();
        // Show the input's right-hand icon and route its clicks to the clear listener
        LoginInputClearListener clearListener = new LoginInputClearListener(this);
        passwordInput.rightIconEnabled = true;
        passwordInput.rightIcon.setVisibility(View.VISIBLE);
        passwordInput.rightIcon.setOnClickListener(new IconClickListener(passwordInput, clearListener));
        // The length watcher and the finish click listener both receive this fragment and can
        // reach its public fields.
        passwordInput.setTextChangedListener(new PasswordLengthWatcher(this));
        LoginPasswordClickListener passwordClickListener = new LoginPasswordClickListener(this);
        finishButton.setOnClickListener(passwordClickListener);

        // The finish button starts hidden and the disable button shown; only the finish button
        // carries the click listener set above.
        finishButton.setVisibility(View.GONE);

        disableButton = view.findViewById(R.id.id_btn_disable);
        disableButton.setVisibility(View.VISIBLE);
        disableButton.setTextColor(Color.parseColor("#ffffff"));

        if (this.openFlow) {
            openFlowDescription = view.findViewById(R.id.open_flow_description);
            this.openFlowDescription.setVisibility(View.VISIBLE);
        }

        // Apply the member registration settings once they are loaded
        LoginRegisterPresenter registerPresenter = this.presenter;
        // Nothing below runs until LoginSessionState reports the settings as loaded, so until then
        // the default labels stay and the opt-in layout stays hidden.
        if (LoginSessionState.isLoaded) {
            RegistrationSettingMember setting = LoginSessionState.registrationSetting;
            if (ViewHelper.isRequiredProfileWithoutOptIn(setting) || ViewHelper.isOptInAndRequiredProfile(setting)) {
                // The cast assumes the presenter's delegate is a LoginRegisterFragment and throws
                // ClassCastException otherwise.
                LoginRegisterFragment registerView = (LoginRegisterFragment) registerPresenter.getMLoginRegisterDelegate();
                registerView.disableButton.setText(R.string.login_checksum_nextstep);
                registerView.finishButton.setText(R.string.login_checksum_nextstep);
            }
            // Checked independently of the relabelling above. When opt-in applies without a
            // required profile, the checkbox is tinted, labelled, preset to the setting's default
            // and tracked through TermsCheckedListener.
            if (ViewHelper.isOptInWithoutRequiredProfile(setting)) {
                boolean defaultChecked = ViewHelper.isOptInDefaultChecked(setting);
                LoginRegisterFragment registerView = (LoginRegisterFragment) registerPresenter.getMLoginRegisterDelegate();
                ViewGroup optInLayout = registerView.getView().findViewById(R.id.opt_in_layout);
                registerView.optInCheckBox = optInLayout.findViewById(R.id.opt_in_checkbox);
                registerView.optInCheckBox.setOnCheckedChangeListener(new TermsCheckedListener(registerView));
                CompoundButtonCompat.setButtonTintList(registerView.optInCheckBox,
                        ColorStateList.valueOf(registerView.getContext().getResources().getColor(R.color.dark_sky_blue)));
                registerView.optInCheckBox.setText(R.string.memberzone_setting_registration_opt_in_checkbox_text);
                // The listener is attached first, so a default of true changes the state and fires
                // it; optInChecked is then set directly, so it matches in either case.
                registerView.optInCheckBox.setChecked(defaultChecked);
                registerView.optInChecked = defaultChecked;
                optInLayout.setVisibility(View.VISIBLE);
                RelativeLayout loginLayout = registerView.getView().findViewById(R.id.id_login_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginLayout.getLayoutParams();
                // Moves the login layout below the opt-in block and drops its top margin, so the
                // two blocks stack instead of overlapping.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.opt_in_layout);
                layoutParams.topMargin = 0;
                loginLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hides progress first, then waits for the password field's error animation to end before
     * showing the dialog, so the animation is not covered. The dialog's only action dismisses it.
     */
    public void showErrorDialog(String errorMessage) {
        hideLoading();
        passwordInput.startErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator valueAnimator) {
                super.onAnimationEnd(valueAnimator);
                ViewHelper.showLoginConfirmDialog(activity, "", errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, null);
            }
        });
    }

    public void hideLoading() {
        CallbackCache.getInstance().hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The password field gives up input focus on pause and requests it again on each resume.
        this.passwordInput.clearInputFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.passwordInput.requestInputFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Replaces this screen with a new LoginMainFragment through the base class's openFragment.
     */
    public static void goToLoginMain(LoginRegisterFragment fragment) {
        fragment.openFragment(new LoginMainFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the coroutines still running in the presenter's scope when the fragment is
        // destroyed.
        CoroutineScopeKt.cancel(presenter.getCoroutineScope(), null);
    }

    @Override
    public void onAttach(Activity activity) {
        // The config is cast to LoginConfig before super.onAttach, and another config type throws
        // ClassCastException. Both overloads copy the values, so they are set whichever one the
        // platform calls.
        LoginConfig loginConfig = (LoginConfig) LoginBridge.getInstance().config;
        versionCode = loginConfig.versionCode;
        versionName = loginConfig.versionName;
        super.onAttach(activity);
        // Keeps the host for the presenter built in onCreate; the cast needs a FragmentActivity
        // host.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        LoginConfig loginConfig = (LoginConfig) LoginBridge.getInstance().config;
        versionCode = loginConfig.versionCode;
        versionName = loginConfig.versionName;
        super.onAttach(context);
    }
}
