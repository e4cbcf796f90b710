/*
 * Handles a tap on the forgot-password control by hiding the soft keyboard for the password input,
 * then asking the user to confirm in an alert dialog. Confirming hands control to
 * RecaptchaConfirmListener, which starts the reCAPTCHA token request. Cancelling goes to
 * CancelClickListener. Both listeners are built with the same fragment.
 */
package app.login.password;

import android.content.Context;
import android.view.View;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.ui.util.ViewHelper;
import app.login.bridge.R;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginPasswordFragment fragment;

    public ForgotPasswordClickListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before the dialog is shown.
        ViewHelper.hideKeyboard(this.fragment.hostActivity, this.fragment.passwordInput);
        String message = fragment.context.getString(R.string.login_password_forget_passwd_dialog_tip);
        Context context = fragment.context;
        RecaptchaConfirmListener confirmListener = new RecaptchaConfirmListener(fragment);
        CancelClickListener cancelListener = new CancelClickListener(fragment);
        // The dialog title is empty and the last argument is null. The yes and no button labels
        // come from string resources.
        ViewHelper.showAlertDialog(context, "", message, context.getString(R.string.login_password_forget_passwd_yes), confirmListener,
                context.getString(R.string.login_password_forget_passwd_no), cancelListener, null);
    }
}
