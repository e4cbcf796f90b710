package app.shell.core.rx;

import io.reactivex.disposables.CompositeDisposable;

/** Keeps the requests a screen starts, so that it can drop them all when it leaves. */
public class LoginAuthHelper {

    public final CompositeDisposable disposables = new CompositeDisposable();
}
