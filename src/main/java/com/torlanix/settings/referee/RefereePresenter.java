package com.torlanix.settings.referee;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.data.model.referee.RefereeProfile;

/**
 * Keeps the member's referee where the settings list reads it: its store ({@link #KEY_STORE}) and, when one was chosen,
 * its employee ({@link #KEY_NAME}); and whether the shop lets a member pick an employee ({@link #KEY_SHOW_WORKER}).
 */
public class RefereePresenter {

    public static final String KEY_STORE = "newrefereeStore";
    public static final String KEY_NAME = "newrefereeName";
    public static final String KEY_SHOW_WORKER = "com.torlanix.referee.isshow.worker";

    private final SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    public RefereePresenter(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** The referee's store; an employee kept before is forgotten, as it belongs to the store chosen before. */
    public void setLocationName(String locationName) {
        prefs.edit().putString(KEY_STORE, locationName).remove(KEY_NAME).apply();
    }

    /** The referee's employee, of the store set last. */
    public void setName(String name) {
        prefs.edit().putString(KEY_NAME, name).apply();
    }

    /** Keeps the shop's referee setting and the member's referee as the backend has them (none: both forgotten). */
    public static void keep(SharedPreferences prefs, RefereeProfile profile) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_SHOW_WORKER, profile.IsShowWorker);
        if (profile.HasReferee) {
            editor.putString(KEY_STORE, profile.LocationName);
            if (profile.Name != null) {
                editor.putString(KEY_NAME, profile.Name);
            } else {
                editor.remove(KEY_NAME);
            }
        } else {
            editor.remove(KEY_STORE).remove(KEY_NAME);
        }
        editor.apply();
    }
}
