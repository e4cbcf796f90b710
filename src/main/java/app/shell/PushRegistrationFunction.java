/*
 * Rx step run once app notification data has loaded: it records how long the push load took, then
 * registers for push when the app is online or shows an exit-only notice when it is offline.
 * Online, it fetches the Firebase token and registers it if Play services are available; otherwise
 * it prompts a Play services update and reports an error. It then emits one value that tells
 * whether an auth cookie exists. Offline, it emits no item and simply completes.
 */
package app.shell;

import android.app.AlertDialog;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.openapp.AppNotificationData;

import app.base.common.tracking.LoginTracking;
import app.shell.core.config.AppConfig.AppEnvironment;
import app.shell.core.util.ErrorReporter;
import app.shell.util.CollectionUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class PushRegistrationFunction implements Function<AppNotificationData, Flowable<Boolean>> {

    public final WelcomePageActivity activity;

    public PushRegistrationFunction(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Flowable<Boolean> apply(@NonNull AppNotificationData appData) throws Exception {
        // Elapsed time since the activity's startTime, stored on the activity and also reported
        // through trackTiming.
        activity.pushLoadTime = System.currentTimeMillis() - activity.startTime;

        WelcomePageActivity.trackTiming(activity, "and", activity.pushLoadTime);

        //payload data, check app status (online when Status = online)
        if (appData.Status.equals("online")) {
            // Both registering branches differ only in the last registerPush argument: 0 when push
            // is not yet enabled, 1 when it is.
            if (!CollectionUtils.isPushEnabled(activity)) {
                if (CollectionUtils.isGooglePlayServiceAvailable(AppEnvironment.appContext)) {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    WelcomePageActivity.registerPush(activity, token, 0);
                } else {
                    LoginTracking.showPlayServiceUpdate(activity);
                    ErrorReporter.getInstance()
                            .report(new Exception("google play service too old"));
                }
            } else if (CollectionUtils.isGooglePlayServiceAvailable(AppEnvironment.appContext)) {
                String token = FirebaseInstanceId.getInstance().getToken();
                WelcomePageActivity.registerPush(activity, token, 1);
            } else {
                LoginTracking.showPlayServiceUpdate(activity);
                ErrorReporter.getInstance()
                        .report(new Exception("google play service too old"));
            }

            return Flowable.just(
                    AppEnvironment.component.getServiceModule().hasAuthCookie()
            );

        } else { // offline
            // The dialog is built on the holder's activity, and its OK button finishes that same
            // activity; because cancel is disabled, OK is the only way to dismiss it.
            ActivityHolder exitHolder = activity.exitHolder;
            new AlertDialog.Builder(exitHolder.activity)
                    .setMessage(appData.OfflineMessage)
                    .setPositiveButton(R.string.ok, new ExitAppOnClickListener(exitHolder))
                    .setTitle(R.string.notice)
                    .setCancelable(false)
                    .show();
        }
        return Flowable.empty();
    }
}
