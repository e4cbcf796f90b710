/*
 * Stores the referee profile the backend answers with, then runs the controller's action callback.
 * On a usable answer, the data and the settings' shared preferences are handed to
 * RefereePresenter.keep. The callback runs on each answer that reaches onNext, whether or not
 * anything was stored.
 */
package app.shell.settings;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.referee.RefereeProfile;
import com.torlanix.settings.referee.RefereePresenter;

import app.settings.debug.NotificationSettingsController;
import app.shell.core.rx.ApiSubscriber;

/** Keeps the shop's referee profile and the member's referee, as the backend answers, then tells the presenter. */
public class RefereeProfileObserver extends ApiSubscriber<ReturnCode<RefereeProfile>> {

    public final NotificationSettingsController controller;
    public final NotificationSettingsController.ActionCallback callback;

    public RefereeProfileObserver(NotificationSettingsController controller, NotificationSettingsController.ActionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onNext(ReturnCode<RefereeProfile> result) {
        // Only return code API0001 with non-null data is stored. Any other answer keeps what was
        // there before.
        if ("API0001".equals(result.ReturnCode) && result.Data != null) {
            RefereePresenter.keep(controller.builder.userSession.preferences.sharedPreferences, result.Data);
        }
        // This is outside the if, so the callback runs even when nothing was stored.
        callback.onAction();
    }
}
