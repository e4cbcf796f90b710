/*
 * Screen-side operations a login verification flow drives: field errors, messages, warnings,
 * progress, dial countdown start and stop, overtime dialogs, and navigation to login main or
 * set-password.
 */
package login.navigation;

public interface LoginNavigator {
    void refreshVerifyBoard();

    void showPhoneError(String errorMessage);

    void showEmailError(String errorMessage);

    void startDialCountdown();

    void showSmsOvertimeDialog();

    void showMessageDialog(String message);

    void showProgress();

    void hideProgress();

    void stopDialCountdown();

    void openLoginMain();

    void showDialog(String message);

    void showWarning(String warningMessage);

    void openSetPassword();

    void showDialOvertimeDialog();
}
