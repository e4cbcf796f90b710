package app.core.module.login;

/** Colour resource ids used by the app's code, backed by the generated R. */
public final class ColorRes {

    public static final int cms_color_white = R.color.cms_color_white;

    private ColorRes() {
    }
}
