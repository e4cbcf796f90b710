/*
 * Dialog click handler that cancels the pending update through the main activity's view model,
 * whichever button was pressed.
 */
package app.shell;

import android.content.DialogInterface;

import com.torlanix.MainActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mainViewModel.cancelUpdate();
    }
}
