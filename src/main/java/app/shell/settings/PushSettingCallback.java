package app.shell.settings;

import app.settings.debug.NotificationSettingsPresenter;
import app.shell.api.notify.NotificationType;

/**
 * Hears whether the backend saved a push switch the member turned over; one not saved is turned back. The list is
 * shown again either way.
 */
public abstract class PushSettingCallback {

    public final NotificationSettingsPresenter presenter;
    public final NotificationType type;

    protected PushSettingCallback(NotificationSettingsPresenter presenter, NotificationType type) {
        this.presenter = presenter;
        this.type = type;
    }

    public void onResult(boolean saved) {
        if (!saved) {
            SettingsPreferences preferences = presenter.userSession.preferences;
            preferences.toggleSetting(type.prefKey, preferences.sharedPreferences);
        }
        presenter.refreshItems();
    }
}
