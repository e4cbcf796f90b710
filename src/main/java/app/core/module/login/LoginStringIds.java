package app.core.module.login;

/** String resource ids used by the app's code, backed by the generated R. */
public final class LoginStringIds {

    public static final int login_setting_passwd_error = R.string.login_setting_passwd_error;

    private LoginStringIds() {
    }
}
