package com.torlanix.module.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.torlanix.data.model.login.CountryProfile;

import app.shell.common.rx.LoginAuthHelper;
import app.ui.util.ViewHelper;
import app.shell.modules.login.R;
import app.cache.PreferenceCache;
import app.core.module.login.listener.PhoneVerifyCancelListener;
import app.core.module.login.listener.ThirdPartyRegisterClickListener;
import app.shell.modules.login.phone.LoginPresenter;
import app.shell.modules.login.phone.PhoneInputController;
import app.shell.modules.login.phone.PhoneInputView;
import app.shell.modules.login.phone.PhoneVerifyController;
import app.shell.modules.login.phone.PhoneVerifyRepository;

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

	public LoginPresenter phoneInputController;
	public View phoneNumberInput;
	public Button nextStepButton;
	public PhoneVerifyController phoneVerifyPresenter;
	public String token;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_thirdparty_phonecheck_fragment, container, false);
		phoneNumberInput = view.findViewById(R.id.id_thirdparty_login_phone_number_input);
		PhoneInputController inputController = new PhoneInputController(
			new LoginAuthHelper(),
			new PhoneVerifyRepository(PreferenceCache.getInstance().getCount(), view.getContext())
		);
		this.phoneInputController = inputController;
		PhoneInputView inputView = new PhoneInputView(inputController, this.phoneNumberInput);
		this.phoneVerifyPresenter = inputView;
		this.phoneInputController.setView(inputView);
		this.phoneInputController.setThirdParty(true);
		this.phoneInputController.setListener(new PhoneInputController.Callback() {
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
