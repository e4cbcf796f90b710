package app.shell.common.res;

import app.shell.R;

/** Colour resource ids used by the app's code, backed by the generated R. */
public final class ColorRes {

    public static final int ui_default = R.color.ui_default;

    private ColorRes() {
    }
}
