/*
 * Handles the positive dialog click by reading the fragment's selected location datum, passing its
 * location name to the presenter, and passing its name only when not null.
 */
package app.referee.list;

import android.content.DialogInterface;

import com.torlanix.settings.referee.LocationRefereeListFragment;

import app.shell.util.CollectionUtils;

/**
 * 確認後設定地點名稱與推薦人名字，並關閉頁面
 */
public class LocationConfirmClickListener implements DialogInterface.OnClickListener {

    public final LocationRefereeListFragment fragment;

    public LocationConfirmClickListener(LocationRefereeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.presenter.setLocationName(this.fragment.locationData.getDatum().LocationName);
        // When Name is null, setName is never called, so only the location name is written.
        if (this.fragment.locationData.getDatum().Name != null) {
            this.fragment.presenter.setName(this.fragment.locationData.getDatum().Name);
        }

        // The activity is fetched again after finish() and given to CollectionUtils.finishAll.
        this.fragment.getActivity().finish();
        CollectionUtils.finishAll(this.fragment.getActivity());
    }
}
