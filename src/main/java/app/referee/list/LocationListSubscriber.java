/*
 * Routes a referee location list response. A result whose return code equals the name of
 * ApiReturnCode.API0001 goes to the listener, any other code shows the result's message through
 * the fragment, and a null result is dropped without any callback.
 */
package app.referee.list;

import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.settings.referee.LocationRefereeListFragment;

import app.shell.api.ApiReturnCode;
import app.shell.core.rx.ApiSubscriber;

public class LocationListSubscriber extends ApiSubscriber<RefereeLocationList> {

    public final LocationRefereeListFragment fragment;
    public final LocationRefereeListFragment.ResultListener listener;

    public LocationListSubscriber(LocationRefereeListFragment fragment, LocationRefereeListFragment.ResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onNext(RefereeLocationList result) {
        if (result != null) {
            if (ApiReturnCode.API0001.name().equals(result.getReturnCode())) {
                listener.onResult(result);
            }
            else {
                LocationRefereeListFragment.showErrorMessage(fragment, result.getMessage());
            }
        }
    }
}
