package app.settings.debug;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.referee.RefereeProfile;
import com.torlanix.settings.referee.RefereePresenter;

import app.shell.core.rx.ApiSubscriber;

/**
 * Keeps whether the member has a referee, as the backend answers; a member who has none and asked to choose one
 * ({@link #focusRequired}) is to be shown the referee list.
 */
public class RefereeObserver extends ApiSubscriber<ReturnCode<RefereeProfile>> {

    public final NotificationSettingsController controller;
    public final boolean focusRequired;
    public final NotificationSettingsController.HasRefereeCallback callback;

    public RefereeObserver(NotificationSettingsController controller, boolean focusRequired,
                           NotificationSettingsController.HasRefereeCallback callback) {
        this.controller = controller;
        this.focusRequired = focusRequired;
        this.callback = callback;
    }

    @Override
    public void onNext(ReturnCode<RefereeProfile> result) {
        if (!"API0001".equals(result.ReturnCode) || result.Data == null) {
            return;
        }
        RefereePresenter.keep(controller.builder.userSession.preferences.sharedPreferences, result.Data);
        callback.onChecked(focusRequired && !result.Data.HasReferee, result.Data.IsShowWorker);
    }
}
