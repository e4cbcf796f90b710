package app.login.bridge;

/** String resource ids used by the app's code, backed by the generated R. */
public final class LoginStringRes {

    public static final int fa_vip_member = R.string.fa_vip_member;
    public static final int login_checksum_nextstep = R.string.login_checksum_nextstep;
    public static final int login_fb_checksum_completed = R.string.login_fb_checksum_completed;
    public static final int login_fb_phonecheck_nextstep = R.string.login_fb_phonecheck_nextstep;
    public static final int login_main_fbbtn = R.string.login_main_fbbtn;
    public static final int login_main_login_and_register = R.string.login_main_login_and_register;
    public static final int login_password_forget_passwd_dialog_tip = R.string.login_password_forget_passwd_dialog_tip;
    public static final int login_password_forget_passwd_no = R.string.login_password_forget_passwd_no;
    public static final int login_password_forget_passwd_yes = R.string.login_password_forget_passwd_yes;
    public static final int login_password_input_password_hint = R.string.login_password_input_password_hint;
    public static final int login_password_over_limits = R.string.login_password_over_limits;
    public static final int login_process_cancel = R.string.login_process_cancel;
    public static final int login_process_confirm = R.string.login_process_confirm;
    public static final int login_sso_waiting_message = R.string.login_sso_waiting_message;
    public static final int login_sso_waiting_title = R.string.login_sso_waiting_title;

    private LoginStringRes() {
    }
}
