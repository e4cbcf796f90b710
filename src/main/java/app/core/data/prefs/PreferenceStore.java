package app.core.data.prefs;

import android.content.SharedPreferences;

/** A store of settings kept in one {@link SharedPreferences} file. */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
