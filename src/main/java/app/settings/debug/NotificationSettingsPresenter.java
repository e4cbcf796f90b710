/*
 * Builds the settings screen's item list and keeps it in step with the server's email notification
 * settings. fetchEmailSetting, checkHasReferee and updateEmailSetting each start a web API request
 * whose subscription joins the controller's CompositeDisposable. Each of their callbacks ends by
 * calling refreshItems. refreshItems rebuilds the controller builder's list from stored
 * preferences, feature flags and config, then swaps that list into the fragment's adapter and
 * notifies it. The view field is cast to SettingsFragment wherever the fragment is needed, so it
 * must be one at runtime.
 */
package app.settings.debug;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.settings.SettingsFragment;

import app.shell.SharedPreferenceStore;
import app.shell.settings.SettingsAdapter;
import app.shell.settings.SettingsPreferences;
import app.shell.core.config.AppConfig;
import app.settings.core.config.feature.ShopFeature;
import app.settings.core.data.update.UpdateCheckConfig;
import app.shell.core.rx.CompositeDisposableHelper;
import h.a.g.q.locale.LocaleManager;
import app.util.text.StringHelpers;

import app.settings.debug.items.ClearTempItem;
import app.settings.debug.items.EcouponItem;
import app.settings.debug.items.EmailLanguageItem;
import app.settings.debug.items.EmailNotifyHeaderItem;
import app.settings.debug.items.EmailPriceDropItem;
import app.settings.debug.items.EmailPromotionItem;
import app.settings.debug.items.EmailTradesOrderItem;
import app.shell.settings.model.SettingItem;
import app.settings.debug.items.OpenSourceItem;
import app.settings.debug.items.OtherHeaderItem;
import app.settings.debug.items.PriceDropItem;
import app.settings.debug.items.PrivacyItem;
import app.settings.debug.items.PromotionItem;
import app.settings.debug.items.QaItem;
import app.settings.debug.items.RatingItem;
import app.settings.debug.items.RefereeHintItem;
import app.settings.debug.items.RefereeItem;
import app.settings.debug.items.SectionHeaderItem;
import app.settings.debug.items.ServiceAnnouncementItem;
import app.settings.debug.items.SmsPromoteItem;
import app.settings.debug.items.SpacerItem;
import app.settings.debug.items.TradesOrderItem;
import app.settings.debug.items.UpdateCheckItem;
import app.settings.debug.items.VersionItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import app.shell.R;

public class NotificationSettingsPresenter {

    /**
     * Cast to SettingsFragment to reach the adapter, the login page and the referee list.
     */
    public NotificationView view;
    /**
     * Supplies the item builder and the composite disposable. DebugItemClickListener also reads
     * its menu builder.
     */
    public NotificationSettingsController controller;
    /**
     * Its login state gates fetchEmailSetting and onPromoteToggle, and checkHasReferee reads its
     * notify flag.
     */
    public UserSession userSession;
    /**
     * Supplies the member code that is sent with the referee check.
     */
    public SharedPreferenceStore preferenceStore;

    public NotificationSettingsPresenter(NotificationView notificationView, NotificationSettingsController notificationController, UserSession userSession, SharedPreferenceStore preferenceStore) {
        view = notificationView;
        controller = notificationController;
        this.userSession = userSession;
        this.preferenceStore = preferenceStore;
    }

    /**
     * Requests the email settings only when logged in. While logged out nothing is requested and
     * this method does not refresh the list.
     */
    public void fetchEmailSetting() {
        if (userSession.isLoggedIn()) {
            NotificationSettingsController notificationController = controller;
            NotificationSettingsController.FetchCallback callback = new NotificationSettingsController.FetchCallback() {
                @Override
                public void onFetched() {
                    refreshItems();
                }
            };
            CompositeDisposableHelper disposableManager = notificationController.compositeDisposableHelper;
            int shopId = AppConfig.instance.getShopId();
            // Adding the subscription to the controller's CompositeDisposable lets it be disposed
            // together with the controller's other requests.
            Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                    TorlaNixApiClient.instance.webApiService.getEmailNotificationSetting(shopId))
                    .subscribeWith(new EmailSettingObserver(notificationController, callback));
            disposableManager.compositeDisposable.add(disposable);
        }
    }

    /**
     * Asks the server whether the member has a referee, sending the shop id, the stored member
     * code and the notify flag. Unlike fetchEmailSetting, it runs without a login check.
     * focusRequired is only handed on to the observer.
     */
    public void checkHasReferee(final boolean focusRequired) {
        NotificationSettingsController notificationController = controller;
        String memberAccount = this.preferenceStore.getMemberCode();
        // The notify flag is read once, when this method is called, not when the response arrives.
        boolean notifyEnabled = userSession.preferences.isNotifyEnabled();
        NotificationSettingsController.HasRefereeCallback callback = new NotificationSettingsController.HasRefereeCallback() {
            @Override
            public void onChecked(boolean openList, boolean isShowWorker) {
                // Opens the referee list only when the observer reports openList, but refreshes
                // the items in both cases.
                if (openList) {
                    ((SettingsFragment) view).openRefereeList(isShowWorker);
                }
                refreshItems();
            }
        };
        CompositeDisposableHelper disposableManager = notificationController.compositeDisposableHelper;
        int shopId = AppConfig.instance.getShopId();
        Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                TorlaNixApiClient.instance.webApiService.getIsHasReferee(shopId, memberAccount, notifyEnabled))
                .subscribeWith(new RefereeObserver(notificationController, focusRequired, callback));
        disposableManager.compositeDisposable.add(disposable);
    }

    /**
     * Rebuilds the whole list from scratch on every call, so the item order is exactly the order
     * of the adds below and no stale item survives.
     */
    public void refreshItems() {
        SettingItemsBuilder builder = controller.builder;
        // builder.items gets a new ArrayList instead of being cleared. The adapter.items.clear()
        // call further down relies on this, because it empties the previous list and not this one.
        builder.items = new ArrayList<>();
        // The email language section appears only for a logged-in user whose stored switch is
        // true, and only when more than one locale region is supported. With zero or one supported
        // region it is left out.
        if (builder.userSession.isLoggedIn()
                && builder.userSession.preferences.sharedPreferences.getBoolean("com.torlanix.switch.email.lang.status", false)
                && LocaleManager.getSupportedLocaleRegionMap().size() > 1) {
            builder.items.add(new SectionHeaderItem(builder.getString(R.string.setting_email_lang_notify_title)));
            builder.items.add(new EmailLanguageItem(LocaleManager.getDisplayName(builder.userSession.preferences.getEmailLanguage())));
        }
        builder.items.add(new SectionHeaderItem(builder.getString(R.string.setting_notify_title)));
        // Each toggle item takes an icon, a title, a message and its current on/off state, read
        // from the user's shared preferences under the key shown.
        builder.items.add(new PromotionItem(R.drawable.icon_common_sale, builder.getString(R.string.setting_promotion_title),
                builder.getString(R.string.setting_promotion_msg),
                builder.userSession.preferences.isEnabled("pref_promotion", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new TradesOrderItem(R.drawable.icon_common_progress, builder.getString(R.string.setting_trades_order_title),
                builder.getString(R.string.setting_trades_order_msg),
                builder.userSession.preferences.isEnabled("pref_trades_order", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new PriceDropItem(R.drawable.icon_common_pricedrop, builder.getString(R.string.setting_price_drop_title),
                builder.getString(R.string.setting_price_drop_msg),
                builder.userSession.preferences.isEnabled("pref_price_drop", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new QaItem(R.drawable.icon_common_qa, builder.getString(R.string.setting_qa_title),
                builder.getString(R.string.setting_qa_msg),
                builder.userSession.preferences.isEnabled("pref_serv_reply", builder.userSession.preferences.sharedPreferences)));
        if (AppConfig.instance.isFeatureEnabled(ShopFeature.ECoupon)) {
            builder.items.add(new EcouponItem(R.drawable.icon_ecoupon_price, builder.getString(R.string.setting_ecoupon_title),
                    builder.getString(R.string.setting_ecoupon_msg),
                    builder.userSession.preferences.isEnabled("pref_ecoupon", builder.userSession.preferences.sharedPreferences)));
        }
        builder.items.add(new EmailNotifyHeaderItem(builder.getString(R.string.setting_email_notify_title)));
        // The email items reuse the push items' message strings; only their titles differ.
        builder.items.add(new EmailPromotionItem(R.drawable.icon_common_sale, builder.getString(R.string.setting_email_promotion_title),
                builder.getString(R.string.setting_promotion_msg),
                builder.userSession.preferences.isEnabled("pref_email_promotion", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new EmailTradesOrderItem(R.drawable.icon_common_progress, builder.getString(R.string.setting_email_trades_order_title),
                builder.getString(R.string.setting_trades_order_msg),
                builder.userSession.preferences.isEnabled("pref_email_trades_order", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new EmailPriceDropItem(R.drawable.icon_common_pricedrop, builder.getString(R.string.setting_email_price_drop_title),
                builder.getString(R.string.setting_price_drop_msg),
                builder.userSession.preferences.isEnabled("pref_email_price_drop", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new SectionHeaderItem(builder.getString(R.string.setting_sms_notify_title)));
        builder.items.add(new SmsPromoteItem(R.drawable.icon_common_sale, builder.getString(R.string.setting_sms_promote_title),
                builder.getString(R.string.setting_sms_promote_msg),
                builder.userSession.preferences.isEnabled("pref_sms_promote", builder.userSession.preferences.sharedPreferences)));
        builder.items.add(new SpacerItem());
        builder.items.add(new OtherHeaderItem(builder.getString(R.string.setting_other_title)));
        builder.items.add(new VersionItem(R.drawable.icon_common_currentversion, builder.getString(R.string.setting_version_title),
                AppConfig.instance.getVersionName()));
        UserSession session = builder.userSession;
        // Exactly one of the update check item and the rating item is added, chosen by the update
        // check config for the session's context.
        UpdateCheckConfig updateCheckConfig = UpdateCheckConfig.Companion.getInstance(session.context);
        if (updateCheckConfig.getUpdateCheckEnabled()) {
            builder.items.add(new UpdateCheckItem(R.drawable.icon_upgrade, builder.getString(R.string.setting_update_check_title)));
        } else {
            builder.items.add(new RatingItem(R.drawable.icon_common_rate, builder.getString(R.string.setting_rating_title),
                    builder.getString(R.string.setting_rating_msg)));
        }
        if (AppConfig.instance.isFeatureEnabled(ShopFeature.Referee)) {
            // A non-empty stored referee store puts the store and the stored referee name into the
            // formatted message. Otherwise a hint item is added. Both branches run only when the
            // Referee feature is on.
            String refereeStore = builder.userSession.preferences.sharedPreferences.getString("newrefereeStore", null);
            if (!TextUtils.isEmpty(refereeStore)) {
                builder.items.add(new RefereeItem(R.drawable.icon_common_recommend, builder.getString(R.string.referee),
                        String.format(builder.getString(R.string.setting_referee_msg2), refereeStore,
                        builder.userSession.preferences.sharedPreferences.getString("newrefereeName", null))));
            } else {
                builder.items.add(new RefereeHintItem(R.drawable.icon_common_recommend, builder.getString(R.string.referee),
                        builder.getString(R.string.setting_referee_msg1)));
            }
        }
        builder.items.add(new PrivacyItem(R.drawable.icon_common_privacy, builder.getString(R.string.setting_privacy_announcement)));
        if (AppConfig.serviceAnnouncementEnabled.getValue()) {
            builder.items.add(new ServiceAnnouncementItem(R.drawable.icon_common_service,
                    builder.getString(R.string.setting_service_announcement)));
        }
        builder.items.add(new ClearTempItem(R.drawable.icon_common_clean, builder.getString(R.string.setting_clear_temp_title)));
        builder.items.add(new OpenSourceItem(R.drawable.icon_common_opensource, builder.getString(R.string.setting_3rd_party_sorfware_notice)));

        List<SettingItem> refreshItems = controller.builder.items;
        SettingsFragment fragment = (SettingsFragment) view;
        SettingsAdapter adapter = fragment.adapter;
        // Clears the adapter's previous list and then points the adapter at the new one.
        // notifyDataSetChanged redraws every row, because no finer change events are sent.
        adapter.items.clear();
        adapter.items = refreshItems;
        fragment.adapter.notifyDataSetChanged();
    }

    // Turns "major.minor.patch" into major * 1000000 + minor * 1000 + patch; other formats give 0
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public int parseVersionCode(String versionName) {
        int versionCode = 0;
        // Example: "2.15.3" splits into three parts and gives 2000000 + 15000 + 3 = 2015003.
        // "2.15" has two parts and returns 0.
        String[] numList = versionName.split("\\.");

        if (numList.length == 3) {
            // A part that is not an integer, such as "3-beta", makes parseInt throw
            // NumberFormatException. A major part above 2147 overflows int, since 2148 * 1000000
            // exceeds 2147483647.
            int first = Integer.parseInt(numList[0]) * 1000000;
            int second = Integer.parseInt(numList[1]) * 1000;
            int third = Integer.parseInt(numList[2]);

            versionCode = first + second + third;
        }
        return versionCode;
    }

    /**
     * For a signed-in user, flips the SMS promotion preference, marks it as changed and then sends
     * the whole email setting to the server. A signed-out user is sent to the login page and
     * nothing is stored.
     */
    public void onPromoteToggle() {
        if (userSession.isLoggedIn()) {
            SettingItemsBuilder builder = controller.builder;
            // The builder's session is checked again before writing. The preference changes only
            // when that session also reports logged in, but updateEmailSetting runs either way.
            if (builder.userSession.isLoggedIn()) {
                SettingsPreferences preferences = builder.userSession.preferences;
                preferences.toggleSetting("pref_sms_promote", preferences.sharedPreferences);
                preferences.markSettingChanged("pref_sms_promote", preferences.sharedPreferences);
            }
            updateEmailSetting();
        } else {
            ((SettingsFragment) view).openLoginPage();
        }
    }

    /**
     * Sends the data collected by the builder to the update endpoint and refreshes the list when
     * the observer reports the update. When the builder returns null, no request is made and the
     * list is not refreshed.
     */
    public final void updateEmailSetting() {
        NotificationSettingsController notificationController = controller;
        NotificationSettingsController.UpdateCallback callback = new NotificationSettingsController.UpdateCallback() {
            @Override
            public void onUpdated() {
                refreshItems();
            }
        };
        EmailNotificationData data = notificationController.builder.getEmailNotificationData();
        if (data != null) {
            CompositeDisposableHelper disposableManager = notificationController.compositeDisposableHelper;
            int shopId = AppConfig.instance.getShopId();
            Disposable disposable = (Disposable) StringHelpers.applyFlowableTransform(
                    TorlaNixApiClient.instance.webApiService.updateEmailNotificationSetting(shopId, data))
                    .subscribeWith(new UpdateEmailSettingObserver(notificationController, callback));
            disposableManager.compositeDisposable.add(disposable);
        }
    }
}
