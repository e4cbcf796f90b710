/*
 * Runs the third-party shop login. The user enters an account and password, and a tap on the login
 * button shows progress and asks the API for the member's registration status. The returned code
 * picks the next step: navigate into the login flow, open phone verification with a token, show an
 * account/password error, or show the server's message. Each request's disposable joins the base
 * class's composite. Scrolling hides the keyboard, and the forgot-password link shows a fixed
 * notice.
 */
package com.torlanix.module.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlanix.base.views.custom.CustomInputTextLayout;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.module.login.ui.LoginScrollView;
import com.torlanix.base.api.TorlaNixApiClientV2;

import app.shell.core.config.member.LoginMemberParams;
import app.shell.core.rx.ApiSubscriber;
import app.ui.util.ViewHelper;
import app.core.module.login.LoginBridge;
import app.shell.modules.login.R;
import app.cache.CallbackCache;
import app.cache.PreferenceCache;
import app.cache.StatusCache;
import app.core.module.login.config.LoginConfig;
import app.core.module.login.listener.ThirdPartyLoginCancelListener;
import app.core.module.login.listener.ThirdPartyLoginDialogListener;
import app.login.bridge.navigator.LoginNavigatorHelper;
import app.core.module.login.type.LoginType;

import io.reactivex.disposables.Disposable;

public class LoginThirdPartyFragment extends AbstractLoginFragment {

	public CustomInputTextLayout accountInput;
	public CustomInputTextLayout passwordInput;
	public LoginScrollView scrollView;
	public Button loginButton;

	/**
	 * Copied from LoginConfig in either onAttach overload and later passed to
	 * LoginNavigatorHelper.
	 */
	public int versionCode;

	@Override
	public void onAttach(Activity activity) {
		LoginConfig loginConfig = (LoginConfig)LoginBridge.getInstance().config;
		this.versionCode = loginConfig.versionCode;
		super.onAttach(activity);
	}

	@Override
	public void onAttach(Context context) {
		LoginConfig loginConfig = (LoginConfig)LoginBridge.getInstance().config;
		this.versionCode = loginConfig.versionCode;
		super.onAttach(context);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.login_shopown_fragment, container, false);

		accountInput = view.findViewById(R.id.login_ownshop_account);
		passwordInput = view.findViewById(R.id.login_ownshop_password);
		passwordInput.setPasswordInputType();
		passwordInput.setupInputStyle();
		loginButton = view.findViewById(R.id.login_ownshop_loginbtn);

		scrollView = view.findViewById(R.id.login_ownshop_scrollview);
		// Any scroll change hides the keyboard for both fields, whichever one holds focus.
		scrollView.setOnScrollListener(new LoginScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldL, int oldT) {
				ViewHelper.hideKeyboard(activity, accountInput);
				ViewHelper.hideKeyboard(activity, passwordInput);
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Progress is shown before the request; in this subscriber only onNext hides it
				// again.
				CallbackCache.getInstance().showProgress();
				StatusCache.getInstance().refresh();
				String account = accountInput.getText();
				String password = passwordInput.getText();
				// The shop id from PreferenceCache is sent along with the typed credentials.
				int shopId = PreferenceCache.getInstance().getShopId();
				Disposable disposable = TorlaNixApiClientV2.INSTANCE.getThirdpartyMemberRegisterStatus(account, password, shopId)
						.subscribeWith(new ApiSubscriber<LoginThirdPartyReturnCode>() {
							@Override
							public void onNext(LoginThirdPartyReturnCode thirdPartyReturnCode) {
								CallbackCache.getInstance().hideProgress();
								// Each constant is on the left of equals, so a null return code
								// matches no branch, and after progress is hidden nothing more
								// happens.
								if ("API3201".equals(thirdPartyReturnCode.getReturnCode())) {
									// Builds member params from the context and hands them to the
									// navigator with the ThirdParty login type.
									LoginMemberParams data = new LoginMemberParams(requireContext()).build();
									new LoginNavigatorHelper(getActivity(), versionCode,
											mCompositeDisposableHelper).navigateTo(LoginType.ThirdParty, data);
								}
								else if ("API3202".equals(thirdPartyReturnCode.getReturnCode())) {
									String token = thirdPartyReturnCode.getData().getToken();
									Fragment phoneVerifyFragment = new LoginThirdPartyPhoneVerifyFragment();
									Bundle bundle = new Bundle();
									// LoginThirdPartyPhoneVerifyFragment reads the token back
									// under this same key in onCreateView, so both strings must
									// change together.
									bundle.putString("com.torlanix.login.fragments.loginthirdpartyphoneverify.token", token);
									phoneVerifyFragment.setArguments(bundle);
									openFragment(phoneVerifyFragment);
								}
								else if ("API3203".equals(thirdPartyReturnCode.getReturnCode())) {
									Context context = getActivity();
									String message = getString(R.string.login_thirdparty_account_password_err);
									// Inside the anonymous subscriber, this is the ApiSubscriber
									// rather than the fragment, so the dialog listener receives
									// the subscriber.
									DialogInterface.OnClickListener positiveListener = new ThirdPartyLoginDialogListener(this);
									ViewHelper.showAlertDialog(context, "", message,
											context.getString(R.string.ok), positiveListener,
											context.getString(R.string.cancel), null, null);
								}
								else if ("API3209".equals(thirdPartyReturnCode.getReturnCode())) {
									// As above, the cancel listener receives the subscriber
									// instance, not the fragment.
									ViewHelper.showInfoDialog(getActivity(), thirdPartyReturnCode.getMessage(), new ThirdPartyLoginCancelListener(this));
								}
							}
						});
				// Each tap adds another disposable, so the base class's helper can dispose every
				// outstanding request.
				mCompositeDisposableHelper.compositeDisposable.add(disposable);
			}
		});
		view.findViewById(R.id.id_login_ownshop_forgetpassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK listener has an empty body, and the empty second label with a null
				// listener gives no other action.
				ViewHelper.showAlertDialog(
						getActivity(),
						"",
						getString(R.string.login_thirdparty_forget_password),
						getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						},
						"",
						null,
						null
				);
			}
		});


		return view;
	}

}
