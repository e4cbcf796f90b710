package app.shell.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The settings switches in the app's default preferences. A switch is on unless it was turned off. A switch the
 * member changed is also noted as changed until the backend has saved it ({@link #commit}, {@link #clearChanged}).
 */
public class PreferenceStore {

    /** The switches changed on this device that the backend has not saved yet. */
    public static final String KEY_CHANGED = "pref_setting_changed";

    public final Context context;
    public final SharedPreferences preferences;

    @SuppressWarnings("deprecation")
    public PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /** Turns the switch {@code key} of {@code context}'s settings over. */
    @SuppressWarnings("deprecation")
    public void update(String key, Context context) {
        toggle(PreferenceManager.getDefaultSharedPreferences(context), key);
    }

    /** Notes the switch {@code key} of {@code context}'s settings as changed and not yet saved by the backend. */
    @SuppressWarnings("deprecation")
    public void commit(String key, Context context) {
        markChanged(PreferenceManager.getDefaultSharedPreferences(context), key);
    }

    public static boolean isOn(SharedPreferences preferences, String key) {
        return preferences.getBoolean(key, true);
    }

    public static void toggle(SharedPreferences preferences, String key) {
        preferences.edit().putBoolean(key, !isOn(preferences, key)).apply();
    }

    public static void markChanged(SharedPreferences preferences, String key) {
        Set<String> changed = new HashSet<>(preferences.getStringSet(KEY_CHANGED, new HashSet<String>()));
        changed.add(key);
        preferences.edit().putStringSet(KEY_CHANGED, changed).apply();
    }

    public static boolean isChanged(SharedPreferences preferences, String key) {
        return preferences.getStringSet(KEY_CHANGED, new HashSet<String>()).contains(key);
    }

    /** Forgets that {@code keys} were changed: the backend has saved them. */
    public static void clearChanged(SharedPreferences preferences, Iterable<String> keys) {
        Set<String> changed = new HashSet<>(preferences.getStringSet(KEY_CHANGED, new HashSet<String>()));
        for (String key : keys) {
            changed.remove(key);
        }
        preferences.edit().putStringSet(KEY_CHANGED, changed).apply();
    }
}
