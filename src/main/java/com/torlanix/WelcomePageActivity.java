/*
 * Runs the launcher's startup sequence and hands off to MainActivity. onCreate stops at an offline
 * view and dialog when there is no network; otherwise it starts four requests, each subscribed by
 * an object given this activity. continueStartup waits until six of its boolean flags are true,
 * then posts WelcomeDelayTask 300 ms later on the main looper. onDelayElapsed fetches notification
 * data and chains PushRegistrationFunction, and continueLaunch builds the MainActivity intent from
 * this screen's intent and finishes. The flags and timings are public fields; this class itself
 * only reads the flags in continueStartup and writes gcmRegistered and gcmStartTime.
 */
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
 * The launcher (splash) screen: offline dialog without a network; else loads censor, languages, rates and welcome data,
 * waits briefly, checks the app is open, registers the push token and opens {@code MainActivity} with its intent.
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
    public long censorLoadTime;
    public long gcmStartTime;
    public long gcmElapsedTime;
    public long pushLoadTime;
    public long crmLoadTime;
    public long shopOptionsLoadTime;
    public long cmsLoadTime;

    public WelcomeOfflineView offlineView;
    public ActivityHolder exitHolder;

    /**
     * Wraps this activity so WelcomeDelayTask can reach it once the delay runs.
     */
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
        // The start time of the launch, taken before any request is made.
        startTime = System.currentTimeMillis();

        // With no network no request is sent at all; the dialog's listener decides what happens
        // next.
        if (!CollectionUtils.isOnline(this)) {
            offlineView.loadingView.setVisibility(View.INVISIBLE);
            offlineView.offlineLayout.setVisibility(View.VISIBLE);
            new OfflineNetworkDialog(this, new OfflineDialogClickListener(this)).dialog.show();
            return;
        }

        int shopId = AppConfig.AppEnvironment.getShopId();
        TorlaNixApiClient api = TorlaNixApiClient.instance;
        // SchedulersTransformer is applied to each call before its subscriber is attached.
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

    /** When all first calls are done, the short wait starts. */
    public void continueStartup() {
        // shopOptionsLoaded and gcmRegistered are not part of this check; each caller re-runs it,
        // and only a call that finds all six set posts the delay.
        if (censorChecked && languageLoaded && currencyRateLoaded && crmLoaded && cmsLoaded && retailStoreChannelLoaded) {
            new Handler(Looper.getMainLooper()).postDelayed(new WelcomeDelayTask(new StartupCallback(this)), 300);
        }
    }

    public void onLocaleDataLoaded() {
        continueStartup();
    }

    public void onWelcomeComplete() {
        continueStartup();
    }

    /** No retail store channel at all: the app cannot be used, the user may only leave. */
    public void onRetailStoreChannelEmpty() {
        offlineView.loadingView.setVisibility(View.INVISIBLE);
        // Not cancelable, so back or an outside tap cannot dismiss it and OK is the only way out,
        // through ExitAppOnClickListener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.welcome_retail_store_channel_empty)
                .setPositiveButton(R.string.ok, new ExitAppOnClickListener(exitHolder))
                .setCancelable(false)
                .show();
    }

    /** Passes on what this screen was opened with (extras, deep link), then closes. */
    public void continueLaunch() {
        // Several paths call this, such as onNext, onError and handleGcmRegisterFailure; after the
        // first call finish() makes isFinishing true, so a later call returns without starting
        // MainActivity again.
        if (isFinishing()) {
            return;
        }
        Intent source = getIntent();
        Intent next = new Intent().setClassName(this, "com.torlanix.MainActivity");
        if (source.getExtras() != null) {
            // Copies every extra so MainActivity receives what the launcher was opened with.
            next.putExtras(source.getExtras());
        }
        next.putExtra("com.torlanix.welcomepageactivity.from.welcomepage", true);
        String url = source.getStringExtra("com.torlanix.welcomepageactivity.url");
        // The intent's data wins; otherwise a non-empty url extra is parsed, and with neither no
        // link is set.
        Uri link = source.getData() != null ? source.getData() : (url == null || url.isEmpty() ? null : Uri.parse(url));
        if (link != null) {
            next.setData(link);
            boolean webLink = "https".equalsIgnoreCase(link.getScheme()) || "http".equalsIgnoreCase(link.getScheme());
            // True only for an http or https link not marked as coming from third-party pay; an
            // app-scheme link or a third-party-pay return gives false.
            next.putExtra("com.torlanix.welcomepageactivity.from.fdl",
                    webLink && !source.getBooleanExtra("com.torlanix.welcomepageactivity.from.thirdpartypay", false));
        }
        startActivity(next);
        finish();
    }

    /** The push token is registered again later; the launch goes on. */
    public void handleGcmRegisterFailure() {
        // Clearing the flag lets the launch go on rather than waiting for a registration that
        // failed.
        gcmRegistered = false;
        continueLaunch();
    }

    public static void trackTiming(WelcomePageActivity activity, String tag, long elapsedMillis) {
        // elapsedMillis is sent as text under the "WelcomePage" category with tag as the action.
        LoginTracking.trackGaEvent("WelcomePage", tag, Long.toString(elapsedMillis));
    }

    /** {@code pushEnabled} is 1 when the user lets the app show notifications; nothing happens without a token. */
    public static void registerPush(WelcomePageActivity activity, String token, int pushEnabled) {
        // Without a token gcmStartTime stays 0, which onDelayElapsed reads as no registration in
        // progress.
        if (token == null || token.isEmpty()) {
            return;
        }
        // Set before the request so onDelayElapsed knows a registration has begun.
        activity.gcmStartTime = System.currentTimeMillis();
        LoginTracking.trackGaEvent("WelcomePage", "push", pushEnabled == 1 ? "enabled" : "disabled");
        String registeredToken = activity.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                .getString("com.torlanix.gcm.token", "");
        TorlaNixApiClient.updateAppPushToken(registeredToken, token, DeviceIdentity.getInstance().getDeviceUuid(), AppConfig.getEnvironment())
                .subscribeWith(new GcmRegisterObserver(activity, token));
    }

    public static void onLoadFailed(WelcomePageActivity activity) {
        // Shows the same offline layout as onCreate's offline branch, but without the dialog.
        activity.offlineView.loadingView.setVisibility(View.INVISIBLE);
        activity.offlineView.offlineLayout.setVisibility(View.VISIBLE);
    }

    public static void setVersion(WelcomePageActivity activity, String version) {
        TextView versionView = activity.findViewById(R.id.welcome_version);
        // A null version shows as empty text.
        versionView.setText(version == null ? "" : version);
    }

    /** If open, the launch goes on once the push token is answered; if not, the server's message is shown. */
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
                        // gcmStartTime is still 0 only when registerPush never got a token, so the
                        // launch goes on here; otherwise this handler does not call
                        // continueLaunch.
                        if (activity.gcmStartTime == 0) {
                            activity.continueLaunch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoginTracking.logException(e);
                        // A failed notification request is logged and the launch still goes on.
                        activity.continueLaunch();
                    }
                });
    }
}
