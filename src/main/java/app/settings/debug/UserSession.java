package app.settings.debug;

import android.content.Context;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.shell.AppInitializer;
import app.shell.SharedPreferenceStore;
import app.shell.api.notify.NotificationType;
import app.shell.core.rx.ApiSubscriber;
import app.shell.settings.PushSettingCallback;
import app.shell.settings.SettingsPreferences;
import app.util.text.StringHelpers;

/** The settings screen's view of the member and the device: the login, the switches, and the push settings. */
public class UserSession {

    public final Context context;
    public final SettingsPreferences preferences;

    public UserSession(Context context, SettingsPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public boolean isLoggedIn() {
        return AppInitializer.instance.getServiceModule().hasAuthCookie();
    }

    /**
     * Sends the device's push switch of {@code type}, as {@code callback}'s switch now stands, to the backend;
     * {@code callback} learns whether it was saved.
     */
    @SuppressWarnings("unchecked")
    public void setNotification(NotificationType type, final PushSettingCallback callback) {
        boolean on = preferences.isEnabled(type.prefKey, preferences.sharedPreferences);
        String deviceId = new SharedPreferenceStore().getDeviceId();
        StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.updateAppPushProfile(deviceId, type.name(), on))
                .subscribeWith(new ApiSubscriber<ReturnCode<NotifyProfileReturnCode>>() {
                    @Override
                    public void onNext(ReturnCode<NotifyProfileReturnCode> result) {
                        callback.onResult("API0001".equals(result.ReturnCode));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onResult(false);
                    }
                });
    }
}
