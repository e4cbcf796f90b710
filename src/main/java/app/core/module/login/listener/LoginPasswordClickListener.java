/*
 * Handles the password submit button. It hides the keyboard, then copies the fragment's password,
 * phone, country and flow flags into locals. When PasswordValidator accepts the password, it shows
 * the shared progress indicator and launches checkPasswordSuspendFunction in the presenter's
 * coroutine scope. Otherwise it shows an error dialog and starts no request.
 */
package app.core.module.login.listener;

import android.view.View;

import com.torlanix.module.login.fragments.LoginRegisterFragment;

import app.cache.CallbackCache;
import app.shell.core.config.member.LoginMemberParams;
import app.ui.util.ViewHelper;
import app.login.presenter.CheckPasswordSuspendFunctionKt;
import app.login.presenter.LoginRegisterPresenter;
import app.core.module.login.validation.PasswordValidator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.core.module.login.R;

public class LoginPasswordClickListener implements View.OnClickListener {
    public final LoginRegisterFragment fragment;

    public LoginPasswordClickListener(LoginRegisterFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.hideKeyboard(fragment.activity, fragment.passwordInput);
        // Fields are read here, on the click thread, so the coroutine works with the values as
        // they were at click time even if the fragment changes them later.
        String password = fragment.passwordInput.getText();
        LoginRegisterPresenter presenter = fragment.presenter;
        String countryCode = fragment.countryCode;
        int countryProfileId = fragment.countryProfileId;
        String phone = fragment.cellPhone;
        boolean flowFromReset = fragment.flowFromReset;
        boolean optInChecked = fragment.optInChecked;
        boolean openFlow = fragment.openFlow;

        if (PasswordValidator.isValid(password)) {
            // Progress is shown before the launch, and this listener never hides it; that is left
            // to the code the coroutine runs.
            CallbackCache.getInstance().showProgress();
            LoginMemberParams memberParams = new LoginMemberParams(fragment.activity).build();
            // Launched with the default start and empty extra context, so the work inherits the
            // presenter scope's dispatcher and is cancelled with that scope.
            BuildersKt.launch(presenter.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> CheckPasswordSuspendFunctionKt.checkPasswordSuspendFunction(presenter, true, flowFromReset,
                            phone, countryProfileId, countryCode, password, memberParams, openFlow, optInChecked, continuation));
        } else {
            ((LoginRegisterFragment) presenter.getMLoginRegisterDelegate()).showErrorDialog(
                    fragment.activity.getResources().getString(R.string.login_setting_passwd_error));
        }
    }
}
