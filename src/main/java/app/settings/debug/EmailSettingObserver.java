/*
 * Handles the backend's answer to a fetch of the member's e-mail settings. A successful answer
 * with data is written into the settings switches through the controller's builder's session
 * preferences, and the fetch callback runs afterwards.
 */
package app.settings.debug;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.EmailNotificationData;

import app.shell.core.rx.ApiSubscriber;

/** Takes the member's e-mail settings the backend answers into the switches, then tells the presenter. */
public class EmailSettingObserver extends ApiSubscriber<ReturnCode<EmailNotificationData>> {

    public final NotificationSettingsController controller;
    public final NotificationSettingsController.FetchCallback callback;

    public EmailSettingObserver(NotificationSettingsController controller, NotificationSettingsController.FetchCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onNext(ReturnCode<EmailNotificationData> result) {
        // Any other return code, or no data, leaves the switches as they were, but the callback
        // below still runs.
        if ("API0001".equals(result.ReturnCode) && result.Data != null) {
            controller.builder.userSession.preferences.applyEmailSettings(result.Data);
        }
        callback.onFetched();
    }
}
