package app.core.module.login.listener;

import android.view.View;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

import app.core.base.api.request.LoginApiRequester;
import app.core.base.util.ui.UiUtils;
import app.core.module.login.LoginStringIds;
import app.login.presenter.LoginRegisterPresenter;
import app.core.module.login.register.presenter.LoginRegisterTask;
import app.core.module.login.status.LoginStatusNotifier;
import app.core.module.login.validation.PasswordValidator;

public class LoginPasswordClickListener implements View.OnClickListener {
    public final LoginRegisterFragment fragment;

    public LoginPasswordClickListener(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        UiUtils.hideKeyboard(fragment.activity, fragment.passwordInput);
        String password = fragment.passwordInput.getText();
        LoginRegisterPresenter p = fragment.presenter;
        String countryCode = fragment.countryCode;
        int countryProfileId = fragment.countryProfileId;
        String phone = fragment.cellPhone;
        boolean flowFromReset = fragment.flowFromReset;
        boolean optInChecked = fragment.optInChecked;
        boolean openFlow = fragment.openFlow;

        i0.w.c.q.e(countryCode, "countryCode");
        i0.w.c.q.e(phone, "cellPhone");
        i0.w.c.q.e(password, "password");

        if (PasswordValidator.isValid(password)) {
            LoginStatusNotifier.getInstance().notifySuccess();
            LoginApiRequester requester = new LoginApiRequester(p.context).setup();
            i0.a.a.a.v0.m.k1.c.l0(p.coroutineScope, null, null,
                    new LoginRegisterTask(true, null, p, flowFromReset, countryCode, countryProfileId, phone, password,
                            requester, openFlow, optInChecked), 3, null);
        } else {
            ((LoginRegisterFragment) p.loginRegisterDelegate).showErrorDialog(
                    p.context.getResources().getString(LoginStringIds.login_setting_passwd_error));
        }
    }
}
