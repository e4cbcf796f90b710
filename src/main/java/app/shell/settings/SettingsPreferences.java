package app.shell.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.data.model.notify.EmailNotificationData;

import java.util.Arrays;

import app.shell.AppInitializer;
import app.shell.util.CollectionUtils;
import h.a.g.q.locale.LocaleManager;

/**
 * The settings screen's switches and e-mail language, kept in the app's default preferences ({@link PreferenceStore}).
 */
public class SettingsPreferences {

    public static final String KEY_EMAIL_LANGUAGE = "pref_email_language";
    /** The member's e-mail and SMS settings, which the backend keeps for the member. */
    public static final String[] EMAIL_KEYS = {"pref_email_promotion", "pref_email_trades_order", "pref_email_price_drop",
            "pref_sms_promote", KEY_EMAIL_LANGUAGE};

    public final Context context;
    public final PreferenceStore preferenceStore;
    public final SharedPreferences sharedPreferences;
    public final ChangeTracker tracker;

    public SettingsPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.preferenceStore = new PreferenceStore(this.context);
        this.sharedPreferences = preferenceStore.preferences;
        this.tracker = new ChangeTracker(preferenceStore);
    }

    /** Whether the switch {@code key} is on. */
    public boolean isEnabled(String key, SharedPreferences preferences) {
        return PreferenceStore.isOn(preferences, key);
    }

    public void toggleSetting(String key, SharedPreferences preferences) {
        PreferenceStore.toggle(preferences, key);
    }

    public void markSettingChanged(String key, SharedPreferences preferences) {
        PreferenceStore.markChanged(preferences, key);
    }

    /** Whether the user lets the app show notifications at all. */
    public boolean isNotifyEnabled() {
        return CollectionUtils.isPushEnabled(context);
    }

    /** The language of the member's e-mails: the one chosen, else the app's. */
    public String getEmailLanguage() {
        String language = sharedPreferences.getString(KEY_EMAIL_LANGUAGE, null);
        return language != null ? language : LocaleManager.localeConfig.getSwitchLanguage();
    }

    /**
     * Takes the member's e-mail settings as the backend keeps them, except those changed here that the backend has not
     * saved yet.
     */
    public void applyEmailSettings(EmailNotificationData data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        putUnlessChanged(editor, "pref_email_promotion", data.Promotion);
        putUnlessChanged(editor, "pref_email_trades_order", data.TradesOrder);
        putUnlessChanged(editor, "pref_email_price_drop", data.PriceDrop);
        putUnlessChanged(editor, "pref_sms_promote", data.SmsPromotion);
        if (data.Language != null && !PreferenceStore.isChanged(sharedPreferences, KEY_EMAIL_LANGUAGE)) {
            editor.putString(KEY_EMAIL_LANGUAGE, data.Language);
        }
        editor.apply();
    }

    /** The backend has saved the member's e-mail settings: none is waiting to be saved any more. */
    public void markEmailSettingsSaved() {
        PreferenceStore.clearChanged(sharedPreferences, Arrays.asList(EMAIL_KEYS));
    }

    private void putUnlessChanged(SharedPreferences.Editor editor, String key, boolean value) {
        if (!PreferenceStore.isChanged(sharedPreferences, key)) {
            editor.putBoolean(key, value);
        }
    }

    /** Follows the member's changes of the e-mail switches, which only a logged-in member's changes count as. */
    public static class ChangeTracker {
        public final PreferenceStore store;

        public ChangeTracker(PreferenceStore store) {
            this.store = store;
        }

        public boolean isEnabled() {
            return AppInitializer.instance.getServiceModule().hasAuthCookie();
        }
    }
}
