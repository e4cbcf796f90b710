/*
 * Dialog cancel listener that finishes the MainActivity passed to its constructor, so cancelling
 * the dialog closes that screen.
 */
package app.shell;

import android.content.DialogInterface;

import com.torlanix.MainActivity;

public class MainActivityCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;

    public MainActivityCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
