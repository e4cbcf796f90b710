/*
 * Handles a click on an upgrade dialog: when forceUpdate is set it only runs the held callback,
 * otherwise it opens the store page for packageName and closes the activity.
 */
package app.shell;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torlanix.MainActivity;

import app.shell.core.util.CallbackHolder;

public class UpgradeDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Boolean forceUpdate;
    public final CallbackHolder callback;
    public final String packageName;

    public UpgradeDialogListener(MainActivity activity, Boolean forceUpdate, CallbackHolder callback, String packageName) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unboxing the Boolean here throws NullPointerException if forceUpdate is null.
        if (forceUpdate) {
            callback.call();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme addresses the store details page for this package id.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
            // Ends the activity once the store view has been launched.
            activity.finish();
        }
    }
}
