/*
 * Handles the server's reply to registering a push token during welcome-screen startup. On success
 * it stores the token and lets the activity continue launching. Any other return code or an error
 * goes to the activity's failure handler.
 */
package app.shell;

import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.apiresponse.ReturnCode;

import app.base.common.tracking.LoginTracking;
import app.shell.api.ApiReturnCode;
import app.shell.core.rx.ApiSubscriber;

public class GcmRegisterObserver extends ApiSubscriber {

    public final WelcomePageActivity activity;
    public final String token;

    public GcmRegisterObserver(WelcomePageActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onError(Throwable e) {
        LoginTracking.logException(e);
        this.activity.handleGcmRegisterFailure();
    }

    @Override
    public void onNext(Object o) {
        ReturnCode code = (ReturnCode) o;

        // Timing is recorded only when a reply arrives, and it runs whatever the return code.
        // onError records none.
        this.activity.gcmElapsedTime = System.currentTimeMillis() - this.activity.gcmStartTime;
        WelcomePageActivity.trackTiming(this.activity, "gcmu", this.activity.gcmElapsedTime);

        // API0001 is the only code taken as success.
        if (code.ReturnCode.equals(ApiReturnCode.API0001.name())) {
            new SharedPreferenceStore().setGcmToken(this.token);

            this.activity.gcmRegistered = true;
            // The flag is set before continueLaunch so the launch logic sees the registration as
            // done.
            this.activity.continueLaunch();
        } else {
            activity.handleGcmRegisterFailure();
        }
    }
}
