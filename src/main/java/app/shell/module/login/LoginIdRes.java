package app.shell.module.login;

/** View resource ids used by the app's code, backed by the generated R. */
public final class LoginIdRes {

    public static final int btn_login = R.id.btn_login;
    public static final int id_login_conetnt_frame = R.id.id_login_conetnt_frame;
    public static final int independent_login_view_auth_waiting_textview = R.id.independent_login_view_auth_waiting_textview;

    private LoginIdRes() {
    }
}
