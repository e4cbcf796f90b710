package com.torlanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torlanix.main.WelcomeOfflineView;
import com.torlanix.retrofit.TorlaNixApiClient;

import app.base.common.tracking.LoginTracking;
import app.rx.SchedulersTransformer;
import app.shell.ActivityHolder;
import app.shell.CensorInfoSubscriber;
import app.shell.CurrencyRateSubscriber;
import app.shell.ExitAppOnClickListener;
import app.shell.GcmRegisterObserver;
import app.shell.LanguageSubscriber;
import app.shell.OfflineDialogClickListener;
import app.shell.OfflineNetworkDialog;
import app.shell.PushRegistrationFunction;
import app.shell.WelcomeDelayTask;
import app.shell.WelcomePageSubscriber;
import app.shell.core.config.AppConfig;
import app.shell.core.rx.ApiSubscriber;
import app.shell.device.DeviceIdentity;
import app.shell.util.CollectionUtils;

/**
 * The launcher (splash) screen. Without a network it shows the offline dialog and stays. Otherwise it loads, all at
 * once, the censor settings, the languages, the currency rates and the welcome configuration; when all four are in
 * it waits a short moment ({@link WelcomeDelayTask}), then asks whether the app is open, registers the push token and
 * opens {@code MainActivity} with what its own intent brought (a deep link, a push message, a destination).
 */
public class WelcomePageActivity extends Activity {

    public boolean censorChecked;
    public boolean languageLoaded;
    public boolean currencyRateLoaded;
    public boolean gcmRegistered;
    public boolean crmLoaded;
    public boolean shopOptionsLoaded;
    public boolean cmsLoaded;
    public boolean retailStoreChannelLoaded;

    public long startTime;
    public long elapsedTime;
    public long gcmStartTime;
    public long gcmElapsedTime;
    public long pushLoadTime;
    public long crmLoadTime;
    public long shopOptionsLoadTime;
    public long cmsLoadTime;

    public WelcomeOfflineView offlineView;
    public ActivityHolder exitHolder;

    /** The activity that {@link WelcomeDelayTask} goes back to. */
    public static class StartupCallback {
        public final WelcomePageActivity activity;

        public StartupCallback(WelcomePageActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        offlineView = new WelcomeOfflineView(findViewById(R.id.welcome_loading), findViewById(R.id.welcome_offline_layout));
        exitHolder = new ActivityHolder(this);
        startTime = System.currentTimeMillis();

        if (!CollectionUtils.isOnline(this)) {
            offlineView.loadingView.setVisibility(View.INVISIBLE);
            offlineView.offlineLayout.setVisibility(View.VISIBLE);
            new OfflineNetworkDialog(this, new OfflineDialogClickListener(this)).dialog.show();
            return;
        }

        int shopId = AppConfig.AppEnvironment.getShopId();
        TorlaNixApiClient api = TorlaNixApiClient.instance;
        api.cdnService.getCensorInfo(shopId)
                .compose(new SchedulersTransformer<>())
                .subscribeWith(new CensorInfoSubscriber(this));
        api.cdnService.getAvailableLanguage(shopId)
                .compose(new SchedulersTransformer<>())
                .subscribeWith(new LanguageSubscriber(this));
        api.api2Service.getCurrencyExchangeRates(shopId)
                .compose(new SchedulersTransformer<>())
                .subscribeWith(new CurrencyRateSubscriber(this));
        api.webApiService.getWelcomePageData(shopId, AppConfig.AppEnvironment.getVersionName())
                .compose(new SchedulersTransformer<>())
                .subscribeWith(new WelcomePageSubscriber(this));
    }

    /** One of the first calls is done; when all are, the short wait starts. */
    public void continueStartup() {
        if (censorChecked && languageLoaded && currencyRateLoaded && crmLoaded && cmsLoaded && retailStoreChannelLoaded) {
            new Handler(Looper.getMainLooper()).postDelayed(new WelcomeDelayTask(new StartupCallback(this)), 300);
        }
    }

    /** The languages and the currency rates are both in. */
    public void onLocaleDataLoaded() {
        continueStartup();
    }

    /** The welcome configuration is in. */
    public void onWelcomeComplete() {
        continueStartup();
    }

    /** The shop has no retail store channel at all: the app cannot be used, the user may only leave. */
    public void onRetailStoreChannelEmpty() {
        offlineView.loadingView.setVisibility(View.INVISIBLE);
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.welcome_retail_store_channel_empty)
                .setPositiveButton(R.string.ok, new ExitAppOnClickListener(exitHolder))
                .setCancelable(false)
                .show();
    }

    /** All steps are done: opens the main screen with what this screen was opened with, and closes. */
    public void continueLaunch() {
        if (isFinishing()) {
            return;
        }
        Intent source = getIntent();
        Intent next = new Intent().setClassName(this, "com.torlanix.MainActivity");
        if (source.getExtras() != null) {
            next.putExtras(source.getExtras());
        }
        next.putExtra("com.torlanix.welcomepageactivity.from.welcomepage", true);
        String url = source.getStringExtra("com.torlanix.welcomepageactivity.url");
        Uri link = source.getData() != null ? source.getData() : (url == null || url.isEmpty() ? null : Uri.parse(url));
        if (link != null) {
            next.setData(link);
            boolean webLink = "https".equalsIgnoreCase(link.getScheme()) || "http".equalsIgnoreCase(link.getScheme());
            next.putExtra("com.torlanix.welcomepageactivity.from.fdl",
                    webLink && !source.getBooleanExtra("com.torlanix.welcomepageactivity.from.thirdpartypay", false));
        }
        startActivity(next);
        finish();
    }

    /** The backend refused the push token: it is registered again later, the launch goes on. */
    public void handleGcmRegisterFailure() {
        gcmRegistered = false;
        continueLaunch();
    }

    public static void handleGcmRegisterError(WelcomePageActivity activity) {
        activity.handleGcmRegisterFailure();
    }

    /** Records how long the step {@code tag} took since the start. */
    public static void logTiming(WelcomePageActivity activity, String tag, long elapsedMillis) {
        LoginTracking.trackGaEvent("WelcomePage", tag, Long.toString(elapsedMillis));
    }

    public static void trackTiming(WelcomePageActivity activity, String tag, long elapsedMillis) {
        logTiming(activity, tag, elapsedMillis);
    }

    public static void trackElapsedTime(WelcomePageActivity activity, String tag, long elapsedMillis) {
        logTiming(activity, tag, elapsedMillis);
    }

    /**
     * Registers the push token {@code token} for this device; {@code pushEnabled} is 1 when the user lets the app
     * show notifications, 0 when not. Without a token there is nothing to register.
     */
    public static void registerPush(WelcomePageActivity activity, String token, int pushEnabled) {
        if (token == null || token.isEmpty()) {
            return;
        }
        activity.gcmStartTime = System.currentTimeMillis();
        LoginTracking.trackGaEvent("WelcomePage", "push", pushEnabled == 1 ? "enabled" : "disabled");
        String registeredToken = activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                .getString("com.torlanix.gcm.token", "");
        TorlaNixApiClient.d(registeredToken, token, DeviceIdentity.getInstance().getDeviceUuid(), AppConfig.getEnvironment())
                .subscribeWith(new GcmRegisterObserver(activity, token));
    }

    /** The welcome configuration could not be loaded: the screen says it cannot connect. */
    public static void onLoadFailed(WelcomePageActivity activity) {
        activity.offlineView.loadingView.setVisibility(View.INVISIBLE);
        activity.offlineView.offlineLayout.setVisibility(View.VISIBLE);
    }

    /** Shows the version the welcome configuration names. */
    public static void setVersion(WelcomePageActivity activity, String version) {
        TextView versionView = activity.findViewById(R.id.welcome_version);
        versionView.setText(version == null ? "" : version);
    }

    /**
     * The short wait is over: asks whether the app is open. If it is, {@link PushRegistrationFunction} registers the
     * push token and the launch goes on once that is answered (at once when there was nothing to register); if not,
     * that function shows the server's message and the user can only leave.
     */
    public static void onDelayElapsed(WelcomePageActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        TorlaNixApiClient.instance.webApiService
                .getAppNotificationData(AppConfig.AppEnvironment.getShopId(), "Android", AppConfig.AppEnvironment.getVersionName())
                .compose(new SchedulersTransformer<>())
                .flatMap(new PushRegistrationFunction(activity))
                .subscribeWith(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean sessionActive) {
                        if (activity.gcmStartTime == 0) {
                            activity.continueLaunch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginTracking.logException(e);
                        activity.continueLaunch();
                    }
                });
    }
}
