package app.core.module.login.listener;

import android.view.View;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

import app.cache.CallbackCache;
import app.shell.core.config.member.LoginMemberParams;
import app.ui.util.ViewHelper;
import app.core.module.login.LoginStringIds;
import app.login.presenter.CheckPasswordSuspendFunctionKt;
import app.login.presenter.LoginRegisterPresenter;
import app.core.module.login.validation.PasswordValidator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class LoginPasswordClickListener implements View.OnClickListener {
    public final LoginRegisterFragment fragment;

    public LoginPasswordClickListener(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.hideKeyboard(fragment.activity, fragment.passwordInput);
        String password = fragment.passwordInput.getText();
        LoginRegisterPresenter p = fragment.presenter;
        String countryCode = fragment.countryCode;
        int countryProfileId = fragment.countryProfileId;
        String phone = fragment.cellPhone;
        boolean flowFromReset = fragment.flowFromReset;
        boolean optInChecked = fragment.optInChecked;
        boolean openFlow = fragment.openFlow;

        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(phone, "cellPhone");
        Intrinsics.checkNotNullParameter(password, "password");

        if (PasswordValidator.isValid(password)) {
            CallbackCache.getInstance().notifySuccess();
            LoginMemberParams requester = new LoginMemberParams(fragment.activity).build();
            BuildersKt.launch(p.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> CheckPasswordSuspendFunctionKt.checkPasswordSuspendFunction(p, true, flowFromReset,
                            phone, countryProfileId, countryCode, password, requester, openFlow, optInChecked, continuation));
        } else {
            ((LoginRegisterFragment) p.getMLoginRegisterDelegate()).showErrorDialog(
                    fragment.activity.getResources().getString(LoginStringIds.login_setting_passwd_error));
        }
    }
}
