package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/** Hears whether the push switch of new e-coupons was saved. */
public class EcouponCallback extends PushSettingCallback {

    public EcouponCallback(NotificationSettingsPresenter presenter) {
        super(presenter, NotificationType.ECoupon);
    }
}
