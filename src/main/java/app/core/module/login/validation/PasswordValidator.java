package app.core.module.login.validation;

import java.util.regex.Pattern;

/** The rule of a member's password: 6 to 16 letters or digits (the text of {@code login_setting_passwd_error}). */
public final class PasswordValidator {
    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9]{6,16}");

    private PasswordValidator() {
    }

    public static boolean isValid(String password) {
        return password != null && VALID.matcher(password).matches();
    }
}
