/*
 * Copies the backend's push profile into the notification settings and then runs the screen's
 * change callback. Each profile's type goes through NotificationType.of, and its switch value is
 * stored under that type's preference key. The values go into the preferences reached through the
 * controller's builder and user session. The callback runs on each answer that reaches onNext,
 * whether or not anything was stored.
 */
package app.shell.settings;

import android.content.SharedPreferences;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;

import app.settings.debug.NotificationSettingsController;
import app.shell.api.notify.NotificationType;
import app.shell.core.rx.ApiSubscriber;

/** Takes the device's push switches, as the backend keeps them, into the settings; then tells the presenter. */
public class PushProfileObserver extends ApiSubscriber<ReturnCode<NotifyProfileReturnCode>> {

    public final NotificationSettingsController controller;
    public final NotificationSettingsController.ChangeCallback callback;

    public PushProfileObserver(NotificationSettingsController controller, NotificationSettingsController.ChangeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onNext(ReturnCode<NotifyProfileReturnCode> result) {
        // Only an answer with return code API0001 and a non-null profile list is stored. Any other
        // answer leaves the stored switches as they were.
        if ("API0001".equals(result.ReturnCode) && result.Data != null && result.Data.APPPushProfileList != null) {
            SharedPreferences.Editor editor = controller.builder.userSession.preferences.sharedPreferences.edit();
            for (NotifyProfile profile : result.Data.APPPushProfileList) {
                NotificationType type = NotificationType.of(profile.type);
                // A profile whose type NotificationType.of maps to null is skipped, and the rest
                // of the list is still written.
                if (type != null) {
                    editor.putBoolean(type.prefKey, profile.switchValue);
                }
            }
            // A single apply writes all the list's switches together.
            editor.apply();
        }
        // This runs outside the if, so the screen is told even when nothing was stored.
        callback.onChange();
    }
}
