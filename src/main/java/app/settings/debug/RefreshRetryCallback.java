/*
 * On each controller refresh event, shows the network-disable dialog through the presenter's view,
 * which must be a SettingsFragment or the cast throws ClassCastException.
 */
package app.settings.debug;

import com.torlanix.settings.SettingsFragment;

public class RefreshRetryCallback implements NotificationSettingsController.RefreshListener {

    public final NotificationSettingsPresenter presenter;

    public RefreshRetryCallback(NotificationSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        ((SettingsFragment) presenter.view).showNetworkDisableDialog();
    }
}
