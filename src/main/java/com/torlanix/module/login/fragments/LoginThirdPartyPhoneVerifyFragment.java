package com.torlanix.module.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.torlanix.data.model.login.CountryProfile;

import app.shell.core.rx.LoginAuthHelper;
import app.ui.util.ViewHelper;
import app.shell.modules.login.R;
import app.cache.PreferenceCache;
import app.core.module.login.listener.PhoneVerifyCancelListener;
import app.core.module.login.listener.ThirdPartyRegisterClickListener;
import app.login.bridge.phoneinput.LoginConfig;
import app.login.bridge.phoneinput.PhoneInputController;
import app.login.bridge.phoneinput.PhoneInputView;
import app.login.bridge.phoneinput.PhoneNumberInputPresenter;
import app.login.bridge.phoneinput.PhoneNumberInputPresenterImpl;

public class LoginThirdPartyPhoneVerifyFragment extends AbstractLoginFragment {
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

	public PhoneNumberInputPresenter phoneInputController;
	public View phoneNumberInput;
	public Button nextStepButton;
	public PhoneInputController phoneVerifyPresenter;
	public String token;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_thirdparty_phonecheck_fragment, container, false);
		phoneNumberInput = view.findViewById(R.id.id_thirdparty_login_phone_number_input);
		PhoneNumberInputPresenterImpl inputController = new PhoneNumberInputPresenterImpl(
			new LoginAuthHelper(),
			new LoginConfig(PreferenceCache.getInstance().getCount(), view.getContext())
		);
		this.phoneInputController = inputController;
		PhoneInputView inputView = new PhoneInputView(inputController, this.phoneNumberInput);
		this.phoneVerifyPresenter = inputView;
		this.phoneInputController.attachView(inputView);
		this.phoneInputController.setThirdParty(true);
		this.phoneInputController.setupListener(new PhoneNumberInputPresenter.Callback() {
			@Override
			public void onChecked(CountryProfile countryProfile, String s) {
				LoginThirdPartyPhoneVerifyFragment.showNextStepTip(LoginThirdPartyPhoneVerifyFragment.this, s);
			}
		});

		this.nextStepButton = view.findViewById(R.id.login_thirdparty_phoneverify_nextstep);
		this.nextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginThirdPartyPhoneVerifyFragment.this.phoneVerifyPresenter.hideKeyboard();
				LoginThirdPartyPhoneVerifyFragment.this.phoneInputController.submit();
			}
		});

		this.token = getArguments().getString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token");
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		this.phoneVerifyPresenter.hideKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.phoneVerifyPresenter.showKeyboard();
	}
}
