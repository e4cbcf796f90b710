/*
 * Handles the adult-censor settings fetch during welcome-page startup. A result is copied into
 * AdultCensorSettings statics and preferences, and its load time is tracked. Either outcome marks
 * the check done and calls continueStartup.
 */
package app.shell;

import com.torlanix.WelcomePageActivity;
import com.torlanix.data.model.censor.CensorInfo;

import app.shell.core.censor.AdultCensorSettings;
import app.shell.core.rx.ApiSubscriber;
import app.shell.core.storage.AppContextHolder;
import app.shell.core.storage.prefs.PreferenceHelper;

public class CensorInfoSubscriber extends ApiSubscriber {
    public final WelcomePageActivity activity;

    public CensorInfoSubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Throwable e) {
        // On failure, the previously stored censor settings are left as they were.
        activity.censorChecked = true;
        activity.continueStartup();
    }

    @Override
    public void onNext(final Object data) {
        // The cast throws ClassCastException if anything other than CensorInfo arrives.
        CensorInfo censorInfo = (CensorInfo) data;
        int versionCode = censorInfo.getVersionCode();
        int expireTime = censorInfo.getExpireTime();
        boolean cancelable = censorInfo.isCancelable();
        AdultCensorSettings.expireTime = expireTime;
        AdultCensorSettings.versionCode = versionCode;
        AdultCensorSettings.cancelable = cancelable;
        PreferenceHelper.getInstance(AppContextHolder.getInstance().context).prefs.edit()
                .putInt("com.torlanix.adultcensor.expiretime", expireTime).commit();
        PreferenceHelper.getInstance(AppContextHolder.getInstance().context).prefs.edit()
                .putInt("com.torlanix.adultcensor.versioncode", versionCode).commit();
        PreferenceHelper.getInstance(AppContextHolder.getInstance().context).prefs.edit()
                .putBoolean("com.torlanix.adultcensor.cancelable", cancelable).commit();
        // Elapsed milliseconds since the activity's startTime. Example: a start of 1000 and a
        // current time of 1350 gives 350.
        activity.censorLoadTime = System.currentTimeMillis() - activity.startTime;
        WelcomePageActivity.trackTiming(activity, "cs", activity.censorLoadTime);
        activity.censorChecked = true;
        activity.continueStartup();
    }
}
