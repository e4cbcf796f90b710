package login.navigation;

public interface LoginNavigator {
    void showLoading();

    void showPhoneError(String errorMessage);

    void showEmailError(String errorMessage);

    void hideLoading();

    void navigateToMain();

    void showToast(String message);

    void navigateToRegister();

    void clearInputs();

    void onLoginCancel();

    void showPasswordField();

    void showDialog(String message);

    void showWarning(String warningMessage);

    void goBack();

    void onRegisterSuccess();
}
