package app.login.password;

public interface PasswordEvent {
    /** The password screen stops showing that it waits. */
    void hideLoading();

    /** The password was wrong. */
    void showPasswordError();

    /** The member is logged in. */
    void onLoginSuccess();
}
