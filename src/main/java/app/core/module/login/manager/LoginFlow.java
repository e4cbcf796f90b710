package app.core.module.login.manager;

/** The way a login goes, chosen on the login main screen. */
public enum LoginFlow {
    /** A member logs in with a phone and password. */
    Phone,
    /** A new member registers a phone. */
    Register,
    /** A member who forgot the password sets a new one. */
    ResetPassword,
    /** A member logs in, or registers, with Facebook. */
    Facebook,
    /** A member logs in with a third-party shop account. */
    ShopAccount;

    /** Whether the phone's code is followed by another step of the flow (setting a new password). */
    public boolean isNextStepFlow() {
        return this == ResetPassword;
    }
}
