/*
 * Dialog click handler that only finishes the activity hosting the location list fragment, leaving
 * the presenter untouched.
 */
package app.referee.list;

import android.content.DialogInterface;

import com.torlanix.settings.referee.LocationRefereeListFragment;

public class LocationFinishClickListener implements DialogInterface.OnClickListener {

    public final LocationRefereeListFragment fragment;

    public LocationFinishClickListener(LocationRefereeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No CollectionUtils.finishAll call follows, unlike the confirm path.
        this.fragment.getActivity().finish();
    }

}
