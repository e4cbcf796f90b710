/*
 * Builds, but does not show, a non-cancelable alert with the offline message and a single OK
 * button wired to the caller's listener; callers show the stored dialog.
 */
package app.shell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class OfflineNetworkDialog {

    public AlertDialog dialog;

    public OfflineNetworkDialog(Context context, DialogInterface.OnClickListener buttonClickListener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.offline_network_disable_msg))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), buttonClickListener)
                .create();
    }

}
