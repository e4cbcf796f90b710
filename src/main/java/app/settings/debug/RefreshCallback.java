/*
 * Turns a controller refresh event into the network-disable dialog shown by the presenter's view;
 * a view that is not a SettingsFragment fails the cast.
 */
package app.settings.debug;

import com.torlanix.settings.SettingsFragment;

public class RefreshCallback implements NotificationSettingsController.RefreshListener {

    public final NotificationSettingsPresenter presenter;

    public RefreshCallback(NotificationSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        ((SettingsFragment) this.presenter.view).showNetworkDisableDialog();
    }
}
