package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/** Hears whether the push switch of price drops was saved. */
public class PriceDropCallback extends PushSettingCallback {

    public PriceDropCallback(NotificationSettingsPresenter presenter) {
        super(presenter, NotificationType.TraceList);
    }
}
