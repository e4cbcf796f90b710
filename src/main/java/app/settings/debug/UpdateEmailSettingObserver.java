package app.settings.debug;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.EmailNotificationData;

import app.shell.core.rx.ApiSubscriber;
import app.shell.settings.SettingsPreferences;

/**
 * Hears whether the backend saved the member's e-mail settings. Saved, they are taken as the backend answers them;
 * not saved, the changes stay noted as waiting, so that the next save sends them again. The presenter is told either
 * way.
 */
public class UpdateEmailSettingObserver extends ApiSubscriber<ReturnCode<EmailNotificationData>> {

    public final NotificationSettingsController controller;
    public final NotificationSettingsController.UpdateCallback callback;

    public UpdateEmailSettingObserver(NotificationSettingsController controller, NotificationSettingsController.UpdateCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onNext(ReturnCode<EmailNotificationData> result) {
        if ("API0001".equals(result.ReturnCode)) {
            SettingsPreferences preferences = controller.builder.userSession.preferences;
            preferences.markEmailSettingsSaved();
            if (result.Data != null) {
                preferences.applyEmailSettings(result.Data);
            }
        }
        callback.onUpdated();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onUpdated();
    }
}
