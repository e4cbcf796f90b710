package app.shell.module.login;

/** Layout resource ids used by the app's code, backed by the generated R. */
public final class LoginLayoutRes {

    public static final int independent_login_view = R.layout.independent_login_view;
    public static final int login_simple = R.layout.login_simple;

    private LoginLayoutRes() {
    }
}
