/*
 * Works like HintDialogAnimatorListener, except the dialog text is the message passed to the
 * constructor instead of a fixed string resource. This lets one listener report any message once
 * an animation ends. The message is captured once, when the listener is built.
 */
package app.login.password;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;

import com.torlanix.module.login.password.LoginPasswordFragment;

import app.ui.util.ViewHelper;

public class MessageAnimatorListener extends AnimatorListenerAdapter {
    public final LoginPasswordFragment fragment;
    public final String message;

    public MessageAnimatorListener(LoginPasswordFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The dialog appears on the fragment's host activity with an empty title. Its single
        // button only dismisses it, and the trailing null is passed through as is.
        ViewHelper.showLoginConfirmDialog(
                fragment.hostActivity,
                "",
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null
        );
    }
}
