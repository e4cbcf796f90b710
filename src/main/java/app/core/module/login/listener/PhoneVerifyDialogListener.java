/*
 * Builds a dialog click handler from a subscriber, but onClick has an empty body, so a click runs
 * no code here.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import app.shell.core.rx.ApiSubscriber;

public class PhoneVerifyDialogListener implements DialogInterface.OnClickListener {

    public PhoneVerifyDialogListener(ApiSubscriber<?> observer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
