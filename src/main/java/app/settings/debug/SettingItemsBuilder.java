package app.settings.debug;

import android.content.SharedPreferences;

import com.torlanix.data.model.notify.EmailNotificationData;

import java.util.ArrayList;
import java.util.List;

import app.shell.settings.SettingsPreferences;
import app.shell.settings.model.SettingItem;

/** Builds the rows of the settings list, and the member's e-mail settings as the switches stand. */
public class SettingItemsBuilder {

    public final UserSession userSession;
    public List<SettingItem> items = new ArrayList<>();

    public SettingItemsBuilder(UserSession userSession) {
        this.userSession = userSession;
    }

    public String getString(int resId) {
        return userSession.context.getString(resId);
    }

    /** The e-mail and SMS settings to send to the backend, or null when no member is logged in. */
    public EmailNotificationData getEmailNotificationData() {
        if (!userSession.isLoggedIn()) {
            return null;
        }
        SettingsPreferences preferences = userSession.preferences;
        SharedPreferences shared = preferences.sharedPreferences;
        EmailNotificationData data = new EmailNotificationData();
        data.Promotion = preferences.isEnabled("pref_email_promotion", shared);
        data.TradesOrder = preferences.isEnabled("pref_email_trades_order", shared);
        data.PriceDrop = preferences.isEnabled("pref_email_price_drop", shared);
        data.SmsPromotion = preferences.isEnabled("pref_sms_promote", shared);
        data.Language = preferences.getEmailLanguage();
        return data;
    }
}
