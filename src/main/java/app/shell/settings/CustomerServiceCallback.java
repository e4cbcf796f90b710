package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/** Hears whether the push switch of answers to the member's questions was saved. */
public class CustomerServiceCallback extends PushSettingCallback {

    public CustomerServiceCallback(NotificationSettingsPresenter presenter) {
        super(presenter, NotificationType.CustomerService);
    }
}
