package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/** Hears whether the push switch of order updates was saved. */
public class TradesOrderCallback extends PushSettingCallback {

    public TradesOrderCallback(NotificationSettingsPresenter presenter) {
        super(presenter, NotificationType.TradesOrder);
    }
}
