/*
 * The shared instance wrapping the default preferences file is created lazily, on the first
 * getInstance call, from that call's context.
 */
package app.shell.core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences file (the adult-censor settings among others).
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        // The application context is taken so that the long-lived singleton never holds on to an
        // activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        // Later callers' contexts are ignored. The synchronized keyword keeps two threads from
        // building two instances.
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }
}
