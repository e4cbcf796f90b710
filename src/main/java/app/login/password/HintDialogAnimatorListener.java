/*
 * Waits for the password field's error animation to end, then shows a confirm dialog with the
 * enter-password hint, so the dialog appears only after the animation has finished.
 * PasswordSubmitClickListener attaches it when the submitted password is empty.
 */
package app.login.password;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.ui.util.ViewHelper;
import app.login.bridge.R;

public class HintDialogAnimatorListener extends AnimatorListenerAdapter {
    public final LoginPasswordFragment fragment;

    public HintDialogAnimatorListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The adapter's own end handling runs before the dialog is shown.
        super.onAnimationEnd(animation);
        ViewHelper.showLoginConfirmDialog(
                fragment.hostActivity,
                "",
                fragment.context.getString(R.string.login_password_input_password_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The single button only closes the dialog; confirming triggers nothing
                        // else.
                        dialog.dismiss();
                    }
                },
                null
        );
    }
}
