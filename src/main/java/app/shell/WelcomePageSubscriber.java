/*
 * Handles the welcome API result on the welcome page. Each section of the result is written into
 * its own preference store or config singleton, and load times and loaded flags are set on the
 * activity along the way. A Logout status logs the member out, and a missing member code triggers
 * a background reload. onNext ends with onWelcomeComplete, after every store has been updated. A
 * load error is logged and passed to the activity's failure handler.
 */
package app.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torlanix.WelcomePageActivity;
import com.torlanix.cms.CmsContext;

import app.base.common.tracking.LoginTracking;
import app.shell.api.model.welcome.RemoteSettings;
import app.shell.api.model.welcome.RetailStoreChannel;
import app.shell.api.model.welcome.WelcomeCmsConfig;
import app.shell.api.model.welcome.WelcomeRemoteConfig;
import app.shell.api.model.welcome.WelcomeResult;
import app.shell.core.config.AppConfig;
import app.shell.core.config.AppConfig.AppEnvironment;
import app.shell.core.config.CmsConfig;
import app.config.remote.RemoteConfig;
import app.shell.core.prefs.ShopPrefs;
import app.shell.core.prefs.store.RetailStoreChannelStore;
import app.shell.core.rx.ApiSubscriber;
import app.shell.core.util.ErrorReporter;
import app.invitecode.InviteCodePrefs;
import app.shell.retail.RetailStoreHelper;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public class WelcomePageSubscriber extends ApiSubscriber<WelcomeResult> {

    public final WelcomePageActivity activity;

    public WelcomePageSubscriber(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        LoginTracking.logError(e);
        WelcomePageActivity.onLoadFailed(activity);
    }

    @Override
    public void onNext(WelcomeResult data) {
        WelcomePageActivity.setVersion(activity, data.version);

        if ("Logout".equals(data.status.code)) {
            AppEnvironment.component.getServiceModule().logout();
        }

        // Reload the member code when it or the VIP member code is missing
        SharedPreferenceStore store = new SharedPreferenceStore();
        // A reload is skipped only when a member code is stored and either VIP membership is off
        // or a VIP code is also stored. For example, with a member code present, VIP on and an
        // empty VIP code, loadMemberCode stays true and MemberInfoLoader runs.
        if (LoginTracking.isLoggedIn()) {
            boolean loadMemberCode = true;
            if (!"".equals(store.getMemberCode())) {
                if (!AppConfig.instance.isVipMemberEnabled()) {
                    loadMemberCode = false;
                } else if (!AppConfig.instance.getVipMemberPrefs().getVipMemberCode().isEmpty()) {
                    loadMemberCode = false;
                }
            }
            if (loadMemberCode) {
                // MemberInfoLoader runs on a plain new thread, so onNext does not wait for it to
                // finish.
                new Thread(new MemberInfoLoader(activity)).start();
            }
        }

        activity.crmLoadTime = System.currentTimeMillis() - activity.startTime;
        activity.crmLoaded = true;
        // apply writes asynchronously, unlike the commit calls used for the CMS flags below.
        AppEnvironment.appContext.getSharedPreferences("com.torlanix.shopapp.ShopContractSettingUtils", Context.MODE_PRIVATE).edit()
                .putBoolean("com.torlanix.shopapp.iscrmenabled", data.crmConfig.crmEnabled).apply();

        activity.shopOptionsLoadTime = System.currentTimeMillis() - activity.startTime;
        ShopPrefs.Companion.getInstance(activity).setVisible(data.options.visible);
        Boolean enabled = data.options.enabled;
        // Only a non-null enabled value marks shop options as loaded; a null stores false and
        // leaves shopOptionsLoaded unset.
        if (enabled != null) {
            ShopPrefs.Companion.getInstance(activity).setEnabled(enabled);
            activity.shopOptionsLoaded = true;
        } else {
            ShopPrefs.Companion.getInstance(activity).setEnabled(Boolean.FALSE);
        }

        WelcomeCmsConfig cmsConfig = data.cmsConfig;
        CmsContext.getInstance().putSettings(cmsConfig.settings);
        CmsContext.getInstance().putSettings(cmsConfig.themes);
        CmsConfig cms = CmsConfig.getInstance();
        Boolean hasCms = cmsConfig.hasCms;
        // When hasCms is null, the stored value and cms.hasCms keep their previous state and only
        // an error is reported.
        if (hasCms == null) {
            ErrorReporter.getInstance()
                    .report(new Exception("CmsConfig error, Exception: " + "CMS enable state get null"));
        } else {
            cms.prefs.edit().putBoolean("com.torlanix.shopapp.cms.hascms", hasCms).commit();
            cms.hasCms = hasCms;
        }
        CmsConfig.getInstance().prefs.edit()
                .putBoolean("com.torlanix.cms.preference.isShowTagCategory", cmsConfig.isShowTagCategory).commit();
        activity.cmsLoadTime = System.currentTimeMillis() - activity.startTime;
        activity.cmsLoaded = true;

        WelcomeRemoteConfig welcomeRemoteConfig = data.remoteConfig;
        RemoteConfig remoteConfig = AppConfig.instance.getRemoteConfig();
        // Remote settings are copied only when both the config and its settings are present;
        // otherwise the current RemoteConfig values remain.
        if (welcomeRemoteConfig != null) {
            RemoteSettings settings = welcomeRemoteConfig.settings;
            if (settings != null) {
                remoteConfig.setLocationEnabled(settings.isLocationEnabled);
                remoteConfig.setPromotionEnabled(settings.isPromotionEnabled);
                remoteConfig.setInAppUpdateEnabled(settings.isInAppUpdateEnabled);
                remoteConfig.setCouponEnabled(settings.isCouponEnabled);
                remoteConfig.setRecommendEnabled(settings.isRecommendEnabled);
                remoteConfig.setCmsItems(settings.cmsItems);
            }
        }

        List<RetailStoreChannel> channels = data.retailStoreChannels;
        if (AppConfig.instance.isRetailStoreEnabled()) {
            Lazy<RetailStoreChannelStore> channelStore =
                    LazyKt.lazy(new RetailStoreHelper.StoreProvider(activity));
            // The empty handler runs only when both the new list and the stored channels are
            // empty, and retailStoreChannelLoaded then stays false. An empty new list with stored
            // channels keeps the stored ones and still counts as loaded.
            if (channels.isEmpty() && channelStore.getValue().getChannels().isEmpty()) {
                activity.onRetailStoreChannelEmpty();
            } else {
                if (!channels.isEmpty()) {
                    SharedPreferences preferences = channelStore.getValue().getPrefs();
                    SharedPreferences.Editor editor = preferences.edit();
                    // The new channels replace the stored ones as a single JSON string under one
                    // key.
                    editor.putString("com.torlanix.shareprefs.px.retail.store.channel", new Gson().toJson(channels));
                    editor.apply();
                }
                activity.retailStoreChannelLoaded = true;
            }
        } else {
            // With retail stores disabled, the channel list is ignored and the loaded flag is set
            // regardless of its contents.
            activity.retailStoreChannelLoaded = true;
        }

        InviteCodePrefs inviteCodePrefs = new InviteCodePrefs(activity);
        inviteCodePrefs.setMGOEnabled(data.setting.inviteCodeEnabled);

        activity.onWelcomeComplete();
    }
}
