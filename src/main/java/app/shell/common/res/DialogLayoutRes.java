package app.shell.common.res;

import app.shell.R;

/** Layout resource ids used by the app's code, backed by the generated R. */
public final class DialogLayoutRes {

    public static final int blur_notify_dialog_layout = R.layout.blur_notify_dialog_layout;

    private DialogLayoutRes() {
    }
}
