package app.shell.module.base;

import app.shell.R;

/** String resource ids used by the app's code, backed by the generated R. */
public final class StringRes {

    public static final int cancel = R.string.cancel;
    public static final int ok = R.string.ok;

    private StringRes() {
    }
}
