package app.shell.core.rx;

import io.reactivex.disposables.CompositeDisposable;

/** The Rx calls a screen or presenter has running, cleared together when it stops. */
public class CompositeDisposableHelper {
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
}
