/*
 * Handles a tap on the password submit button. It hides the keyboard, reads the typed password,
 * builds the login params, shows loading and clears the presenter's verified flag. An empty
 * password is then rejected with the field's error animation followed by a hint dialog. Otherwise
 * a login job is launched on the presenter's coroutine scope.
 */
package app.login.password;

import android.view.View;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.base.common.tracking.LoginTracking;
import app.shell.core.config.member.LoginMemberParams;
import app.ui.util.ViewHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class PasswordSubmitClickListener implements View.OnClickListener {
    public final LoginPasswordFragment fragment;

    public PasswordSubmitClickListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.hideKeyboard(fragment.hostActivity, fragment.passwordInput);

        String password = fragment.passwordInput.getText();
        LoginPasswordPresenterApi contract = fragment.presenter;
        LoginMemberParams params = new LoginMemberParams(fragment.requireContext()).build();
        // The presenter is stored as the LoginPasswordPresenterApi contract and cast to the
        // concrete LoginPasswordPresenter to reach its delegate, scope, verified flag and
        // repository. Any other implementation fails here with a ClassCastException.
        LoginPasswordPresenter presenter = (LoginPasswordPresenter) contract;

        ((LoginPasswordFragment) presenter.getLoginPasswordDelegate()).showLoading();
        // The reCAPTCHA confirm path sets this flag to true; a direct submit sets it to false.
        presenter.setVerified(false);
        // On the empty path, the loading display shown just above is hidden again because no
        // request will run.
        if (LoginTracking.isEmpty(password)) {
            ((LoginPasswordFragment) presenter.getLoginPasswordDelegate()).hideLoading();
            LoginPasswordFragment passwordView = (LoginPasswordFragment) presenter.getLoginPasswordDelegate();
            passwordView.passwordInput.startErrorAnimation(new HintDialogAnimatorListener(passwordView));
        } else {
            // launch returns at once. The job runs with the password and params captured here, so
            // later edits to the field do not change this attempt. The leading true is passed to
            // the job as is.
            BuildersKt.launch(presenter.getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new LoginPasswordLoginJob(true, presenter, password, params).run(continuation));
        }
    }
}
