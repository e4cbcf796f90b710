package app.core.module.login;

/** Drawable resource ids used by the app's code, backed by the generated R. */
public final class DrawableResId {

    public static final int bg_facebook_login_btn = R.drawable.bg_facebook_login_btn;
    public static final int bg_login_thirdparty_btn = R.drawable.bg_login_thirdparty_btn;
    public static final int ic_icon_login_fb = R.drawable.ic_icon_login_fb;

    private DrawableResId() {
    }
}
