/*
 * Any button on the offline dialog hides the activity's offline layout. INVISIBLE keeps its space
 * in the layout. Nothing happens when offlineView is null.
 */
package app.shell;

import android.content.DialogInterface;
import android.view.View;

import com.torlanix.WelcomePageActivity;

public class OfflineDialogClickListener implements DialogInterface.OnClickListener {

    public final WelcomePageActivity activity;

    public OfflineDialogClickListener(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.offlineView != null) {
            this.activity.offlineView.offlineLayout.setVisibility(View.INVISIBLE);
        }
    }
}
