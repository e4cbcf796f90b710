/*
 * Builds a dialog click handler from a subscriber, but onClick has an empty body, so a click runs
 * no code here.
 */
package app.core.module.login.listener;

import android.content.DialogInterface;

import app.shell.core.rx.ApiSubscriber;

public class ThirdPartyLoginDialogListener implements DialogInterface.OnClickListener {

    public ThirdPartyLoginDialogListener(ApiSubscriber<?> action) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
