/*
 * Runs when the user confirms the forgot-password dialog. It closes the dialog, shows loading,
 * sets the presenter's verified flag and posts a logged-out login state. It then requests a
 * reCAPTCHA token, maps it through LoginPasswordTokenMapper and hands the outcome to
 * LoginPasswordResultHandler. The subscription is added to the presenter's composite disposable
 * alongside its other subscriptions.
 */
package app.login.password;

import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.base.common.tracking.LoginTracking;
import app.main.base.state.LoginStateHolder;
import app.shell.core.rx.CompositeDisposableHelper;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class RecaptchaConfirmListener implements DialogInterface.OnClickListener {
    public final LoginPasswordFragment fragment;

    public RecaptchaConfirmListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginPasswordPresenter presenter = (LoginPasswordPresenter) fragment.presenter;
        ((LoginPasswordFragment) presenter.getLoginPasswordDelegate()).showLoading();
        presenter.setVerified(true);
        // The logged-out state is posted before the token request starts.
        LoginStateHolder.state.postValue(LoginStateHolder.LOGGED_OUT);
        CompositeDisposableHelper compositeDisposableHelper = presenter.getCompositeDisposableHelper();
        LoginPasswordRepo repo = presenter.getRepo();

        // 開始獲取 reCaptcha token
        Flowable flowable = ((Flowable) repo.getRecaptchaClient().getToken()).flatMap(new LoginPasswordTokenMapper(repo));
        Disposable disposable = (Disposable) flowable.subscribeWith(LoginTracking.createSubscriber(new LoginPasswordResultHandler(presenter)));
        // Adding the disposable to the presenter's container lets the in-flight request be
        // disposed together with the presenter's other subscriptions.
        compositeDisposableHelper.compositeDisposable.add(disposable);
    }
}
