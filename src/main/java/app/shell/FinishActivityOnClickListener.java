/*
 * Dialog button listener that finishes the activity kept in a shared ActivityHolder, whichever
 * button is pressed.
 */
package app.shell;

import android.content.DialogInterface;

public class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

    public final ActivityHolder activityHolder;

    public FinishActivityOnClickListener(ActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The holder's field is read here rather than in the constructor, so the activity can be
        // set or replaced after the listener is built.
        activityHolder.activity.finish();
    }
}
