/*
 * Collects a phone number for third-party registration. A PhoneNumberInputPresenterImpl in
 * third-party mode is bound to a PhoneInputView that wraps the included input. The next-step
 * button hides the keyboard and submits; once the presenter reports the number as checked, a
 * dialog offers to continue registration with that number or to cancel. The token from
 * LoginThirdPartyFragment is read from the arguments, and the keyboard is shown on resume and
 * hidden on pause.
 */
package com.torlanix.module.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.torlanix.data.model.login.CountryProfile;

import app.shell.core.rx.CompositeDisposableHelper;
import app.ui.util.ViewHelper;
import app.shell.modules.login.R;
import app.cache.PreferenceCache;
import app.core.module.login.listener.PhoneVerifyCancelListener;
import app.core.module.login.listener.ThirdPartyRegisterClickListener;
import app.login.bridge.phoneinput.PhoneInputConfig;
import app.login.bridge.phoneinput.PhoneInputController;
import app.login.bridge.phoneinput.PhoneInputView;
import app.login.bridge.phoneinput.PhoneNumberInputPresenter;
import app.login.bridge.phoneinput.PhoneNumberInputPresenterImpl;

public class LoginThirdPartyPhoneVerifyFragment extends AbstractLoginFragment {
	/**
	 * The dialog's confirm listener gets both this fragment and the checked number; the cancel
	 * listener gets only the fragment.
	 */
	public static void showNextStepTip(LoginThirdPartyPhoneVerifyFragment fragment, String phoneNumber) {
		ViewHelper.showForgetPasswordDialog(
			fragment.getActivity(),
			"",
			fragment.getActivity().getResources().getString(
				R.string.login_thirdparty_next_tip
			),
			new ThirdPartyRegisterClickListener(fragment, phoneNumber),
			new PhoneVerifyCancelListener(fragment));
	}

	public PhoneNumberInputPresenter phoneInputPresenter;
	public View phoneNumberInput;
	public Button nextStepButton;
	public PhoneInputController phoneInputView;
	public String token;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_thirdparty_phonecheck_fragment, container, false);
		phoneNumberInput = view.findViewById(R.id.id_thirdparty_login_phone_number_input);
		PhoneNumberInputPresenterImpl inputPresenter = new PhoneNumberInputPresenterImpl(
			new CompositeDisposableHelper(),
			new PhoneInputConfig(PreferenceCache.getInstance().getShopId(), view.getContext())
		);
		this.phoneInputPresenter = inputPresenter;
		PhoneInputView inputView = new PhoneInputView(inputPresenter, this.phoneNumberInput);
		this.phoneInputView = inputView;
		// Presenter and view reference each other: the view receives the presenter when it is
		// constructed, and the presenter receives the view here.
		this.phoneInputPresenter.attachView(inputView);
		this.phoneInputPresenter.setThirdParty(true);
		this.phoneInputPresenter.setupListener(new PhoneNumberInputPresenter.Callback() {
			@Override
			public void onChecked(CountryProfile countryProfile, String phoneNumber) {
				LoginThirdPartyPhoneVerifyFragment.showNextStepTip(LoginThirdPartyPhoneVerifyFragment.this, phoneNumber);
			}
		});

		this.nextStepButton = view.findViewById(R.id.login_thirdparty_phoneverify_nextstep);
		this.nextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginThirdPartyPhoneVerifyFragment.this.phoneInputView.hideKeyboard();
				LoginThirdPartyPhoneVerifyFragment.this.phoneInputPresenter.submit();
			}
		});

		// getArguments() must be non-null; LoginThirdPartyFragment sets a bundle before opening
		// this fragment.
		this.token = getArguments().getString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token");
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// phoneInputView is assigned in onCreateView, which runs before pause and resume.
		this.phoneInputView.hideKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.phoneInputView.showKeyboard();
	}
}
