package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/** Hears whether the push switch of promotions was saved. */
public class PromotionCallback extends PushSettingCallback {

    public PromotionCallback(NotificationSettingsPresenter presenter) {
        super(presenter, NotificationType.Activity);
    }
}
