/*
 * Checks how the notification switches kept in SettingsPreferences meet the backend's answers
 * through the settings observers. A switch that is toggled and marked changed on the device stays
 * waiting. UpdateEmailSettingObserver settles it, and EmailSettingObserver copies a fetched answer
 * into the preferences. The observers are called directly with hand-built answers, so no request
 * is made and the call order is the order of events.
 */
package app.settings.debug;

import android.app.Application;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.EmailNotificationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.shell.core.rx.CompositeDisposableHelper;
import app.shell.settings.SettingsMenuBuilder;
import app.shell.settings.SettingsPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's e-mail switches between this device and the backend: a change waits until the backend saved it. */
@RunWith(RobolectricTestRunner.class)
public class EmailSettingObserverTest {

    /**
     * Order e-mails are fixed on and the language is fixed to en-US, so asserting them shows that
     * the rest of a fetch was applied.
     */
    private static ReturnCode<EmailNotificationData> answer(String code, boolean promotion, boolean priceDrop) {
        EmailNotificationData data = new EmailNotificationData();
        data.Promotion = promotion;
        data.PriceDrop = priceDrop;
        data.TradesOrder = true;
        data.Language = "en-US";
        ReturnCode<EmailNotificationData> answer = new ReturnCode<>();
        answer.ReturnCode = code;
        answer.Data = data;
        return answer;
    }

    @Test
    public void aChangeTheBackendHasNotSavedIsNotUndoneByAFetch() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsPreferences preferences = new SettingsPreferences(app);
        UserSession session = new UserSession(app, preferences);
        NotificationSettingsController controller =
                new NotificationSettingsController(session, new SettingsMenuBuilder(session), new CompositeDisposableHelper());

        // the member turns price drop e-mails off, and the save fails
        preferences.toggleSetting("pref_email_price_drop", preferences.sharedPreferences);
        preferences.markSettingChanged("pref_email_price_drop", preferences.sharedPreferences);
        // A save that fails with an error leaves the change waiting.
        new UpdateEmailSettingObserver(controller, () -> { }).onError(new IOException("offline"));

        // the backend still has them on: the fetch takes the rest, not the change
        new EmailSettingObserver(controller, () -> { }).onNext(answer("API0001", false, true));
        // The fetch has price drop true, yet the preference stays off because it is still waiting.
        // Promotion false and language en-US show the rest of the answer was taken.
        assertFalse(preferences.isEnabled("pref_email_price_drop", preferences.sharedPreferences));
        assertFalse(preferences.isEnabled("pref_email_promotion", preferences.sharedPreferences));
        assertEquals("en-US", preferences.getEmailLanguage());

        // once a save went through, the backend's settings count again
        new UpdateEmailSettingObserver(controller, () -> { }).onNext(answer("API0001", false, false));
        new EmailSettingObserver(controller, () -> { }).onNext(answer("API0001", false, true));
        assertTrue(preferences.isEnabled("pref_email_price_drop", preferences.sharedPreferences));
    }

    @Test
    public void aRefusedSaveKeepsTheChangeWaiting() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsPreferences preferences = new SettingsPreferences(app);
        UserSession session = new UserSession(app, preferences);
        NotificationSettingsController controller =
                new NotificationSettingsController(session, new SettingsMenuBuilder(session), new CompositeDisposableHelper());

        preferences.toggleSetting("pref_sms_promote", preferences.sharedPreferences);
        preferences.markSettingChanged("pref_sms_promote", preferences.sharedPreferences);
        EmailNotificationData refused = new EmailNotificationData();
        ReturnCode<EmailNotificationData> answer = new ReturnCode<>();
        // A refused save has a code other than API0001 and data left at its defaults.
        answer.ReturnCode = "API0002";
        answer.Data = refused;
        new UpdateEmailSettingObserver(controller, () -> { }).onNext(answer);

        ReturnCode<EmailNotificationData> fetched = answer("API0001", true, true);
        // The fetch turns SMS promotion on, but the refused save kept the change waiting, so the
        // switch keeps the member's setting.
        fetched.Data.SmsPromotion = true;
        new EmailSettingObserver(controller, () -> { }).onNext(fetched);
        assertFalse(preferences.isEnabled("pref_sms_promote", preferences.sharedPreferences));
    }
}
