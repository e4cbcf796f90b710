package app.login.password;

import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.base.common.tracking.LoginTracking;
import app.core.base.rx.LoginAuthHelper;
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
        ((LoginPasswordFragment) presenter.view).showLoading();
        presenter.isVerified = true;
        presenter.loginManager.state.reset();
        LoginAuthHelper compositeDisposableHelper = presenter.compositeDisposableHelper;
        LoginPasswordRepo repo = presenter.repo;

        // 開始獲取 reCaptcha token
        Flowable flowable = repo.recaptchaClient.getToken().flatMap(new RecaptchaTokenMapper(repo));
        Disposable disposable = (Disposable) flowable.subscribeWith(LoginTracking.wrapSubscriber(new ForgetPasswordSubscriber(presenter)));
        compositeDisposableHelper.compositeDisposable.add(disposable);
    }
}
