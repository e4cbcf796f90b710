package app.shell.common.res;

import app.shell.R;

/** String resource ids used by the app's code, backed by the generated R. */
public final class StringRes2 {

    public static final int blur_notify_dialog_cancel_button = R.string.blur_notify_dialog_cancel_button;
    public static final int blur_notify_dialog_login_button = R.string.blur_notify_dialog_login_button;

    private StringRes2() {
    }
}
