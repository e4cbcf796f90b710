package app.shell.dialog;

import android.content.DialogInterface;

/**
 * The forced-logout dialog's confirm button: logs the member out, records this app version as the one the member
 * last logged in with (so that the same list does not log them out again), and starts the main screen afresh.
 */
public class ForceLogoutConfirmListener implements DialogInterface.OnClickListener {

    private final ForceLogoutDialog dialog;

    public ForceLogoutConfirmListener(ForceLogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.serviceModule != null) {
            dialog.serviceModule.logout();
            dialog.serviceModule.saveLastLoginVersion();
        }
        if (!dialog.activity.isFinishing()) {
            dialog.activity.recreate();
        }
    }
}
