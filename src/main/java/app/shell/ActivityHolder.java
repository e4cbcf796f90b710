/*
 * Mutable container for an Activity, read at click time by FinishActivityOnClickListener.
 */
package app.shell;

import android.app.Activity;

public class ActivityHolder {

    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
