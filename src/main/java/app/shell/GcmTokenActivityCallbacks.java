/*
 * Registered as an activity lifecycle listener, it uses each resume to retry a push token upload
 * until one succeeds. It checks for a stored token, Play Services, and non-empty stored, Firebase
 * and device identifiers, and only then calls the API. On success it stores the Firebase token and
 * removes the listener through the AppInitializer reference, so it will not fire again.
 */
package app.shell;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.base.common.tracking.LoginTracking;
import app.shell.api.ApiReturnCode;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import app.shell.device.DeviceIdentity;
import app.shell.util.CollectionUtils;

/**
 * If no GCM token has been stored yet, the token is registered again
 * whenever an activity resumes.
 */
public class GcmTokenActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * This is kept only to reach app.activityCallbacks when the listener unregisters itself.
     */
    public final AppInitializer app;

    public GcmTokenActivityCallbacks(AppInitializer app) {
        this.app = app;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        SharedPreferenceStore preferenceStore = new SharedPreferenceStore();

        // A fresh store may not have loaded its preferences yet. Without this step the contains
        // check below would hit a null field.
        if (preferenceStore.prefs == null) {
            preferenceStore.initPrefs();
        }

        // The raw key is checked here, not the token value. Once the key is written, every later
        // resume does nothing.
        if (!preferenceStore.prefs.contains("com.torlanix.gcm.token")) {

            if (!CollectionUtils.isGooglePlayServiceAvailable(AppInitializer.application)) {
                return;
            }

            final String token = preferenceStore.getGcmToken();

            final String fcmToken = FirebaseInstanceId.getInstance().getToken();

            final String deviceUUID = DeviceIdentity.getInstance().getDeviceUuid();

            final String environment = AppConfig.instance.getEnvironment();

            // Missing values end the attempt silently. Since nothing is stored, the next resume
            // tries again.
            if (token == null || token.isEmpty() ||
                    fcmToken == null || fcmToken.isEmpty() ||
                    deviceUUID == null || deviceUUID.isEmpty()) {
                return;
            }

            TorlaNixApiClient.updateAppPushToken(token, fcmToken, deviceUUID, environment).subscribeWith(new ApiSubscriber() {

                @Override
                public void onError(Throwable t) {
                    // Failures are only logged. The key stays absent, so the upload is retried on
                    // the next resume.
                    LoginTracking.logException(t);
                }

                @Override
                public void onNext(Object o) {
                    ReturnCode returnCode = (ReturnCode) o;
                    if (returnCode.ReturnCode.equals(ApiReturnCode.API0001.name())) {
                        new SharedPreferenceStore().setGcmToken(fcmToken);

                        // This assumes app.activityCallbacks refers to this listener. If it refers
                        // to something else, this one stays registered but is inert because of the
                        // key check.
                        AppInitializer.application.unregisterActivityLifecycleCallbacks(app.activityCallbacks);
                    }
                }

            });
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
