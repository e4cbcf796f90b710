/*
 * IdManager backed by one private SharedPreferences file that holds install and member identifiers
 * and the push token. prefs is loaded in the constructor, and most getters reload it first if it
 * is null. Missing string keys yield an empty string, and missing long keys yield -1.
 */
package app.shell;

import android.content.Context;
import android.content.SharedPreferences;

import app.shell.core.config.AppConfig.AppEnvironment;
import app.shell.core.id.IdManager;

public class SharedPreferenceStore implements IdManager {

    public SharedPreferences prefs;

    public SharedPreferenceStore() {
        initPrefs();
    }

    @Override
    public String getGuid() {
        if(prefs == null) {
            initPrefs();
        }

        if(prefs.contains("com.torlanix.app.guid")) {
            return prefs.getString("com.torlanix.app.guid", "");
        }

        return "";
    }

    /** The id this installation gives itself: the one push registration uses. */
    public String getDeviceId() {
        return app.shell.device.DeviceIdentity.getInstance().getDeviceUuid();
    }

    public final long getLong(String key) {
        if(this.prefs == null) {
            initPrefs();
        }

        if(this.prefs.contains(key)) {
            // Because of the contains check, -1 comes back both for an absent key and for a stored
            // -1, so callers cannot tell the two apart.
            return this.prefs.getLong(key, -1L);
        }

        return -1L;
    }

    public Long getMemberCardId() {
        return Long.valueOf(this.getLong("com.login.member.member.cardid"));
    }

    public String getMemberCode() {
        if(this.prefs == null) {
            this.initPrefs();
        }

        if(this.prefs.contains("com.login.member.member.code")) {
            return this.prefs.getString("com.login.member.member.code", "");
        }

        return "";
    }

    public Long getMemberId() {
        return Long.valueOf(this.getLong("com.login.member.member.id"));
    }

    public String getMemberIdText() {
        // With no stored member id this yields the text "-1", not an empty string.
        return String.valueOf(getMemberId());
    }

    public final void initPrefs() {
        this.prefs = AppEnvironment.appContext
                .getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public String getGcmToken() {
        if (this.prefs == null) {
            initPrefs();
        }
        return this.prefs.getString("com.torlanix.gcm.token", "");
    }

    public void setGcmToken(String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("com.torlanix.gcm.token", token);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }
}
