package app.shell.core.rx;

import app.base.common.tracking.LoginTracking;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The subscriber for the app's API calls: a disposable RxJava subscriber whose subclasses handle each result in
 * {@link #onNext(Object)}. Errors are logged and completion is ignored unless a subclass says otherwise.
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        LoginTracking.logException(e);
    }

    @Override
    public void onComplete() {
    }
}
