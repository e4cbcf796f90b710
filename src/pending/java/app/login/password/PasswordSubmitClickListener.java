package app.login.password;

import android.view.View;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.base.common.tracking.LoginTracking;
import app.core.base.api.member.LoginMemberParams;
import app.ui.util.ViewHelper;

public class PasswordSubmitClickListener implements View.OnClickListener {
    public final LoginPasswordFragment fragment;

    public PasswordSubmitClickListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.hideKeyboard(LoginPasswordFragment.hostForSubmit(fragment), fragment.passwordInput);

        String password = fragment.passwordInput.getText();
        LoginPasswordContract contract = fragment.presenter;
        LoginMemberParams params = new LoginMemberParams(fragment.requireContext()).build();
        LoginPasswordPresenter presenter = (LoginPasswordPresenter) contract;

        ((LoginPasswordFragment) presenter.view).showLoading();
        presenter.isVerified = false;
        if (LoginTracking.isEmpty(password)) {
            ((LoginPasswordFragment) presenter.view).hideLoading();
            LoginPasswordFragment passwordView = (LoginPasswordFragment) presenter.view;
            passwordView.passwordInput.startErrorAnimation(new HintDialogAnimatorListener(passwordView));
        } else {
            i0.a.a.a.v0.m.k1.c.l0(presenter.scope, null, null, new PasswordLoginBlock(true, null, presenter, password, params), 3, null);
        }
    }
}
