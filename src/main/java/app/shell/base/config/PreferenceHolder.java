package app.shell.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.shell.AppInitializer;

/** The preferences file of the CMS pages' switches (the debug menu's CMS title and staff board toggles). */
public final class PreferenceHolder {

    private static PreferenceHolder instance;

    public final SharedPreferences prefs;

    private PreferenceHolder(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.cms.preference", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHolder getInstance() {
        if (instance == null) {
            instance = new PreferenceHolder(AppInitializer.application);
        }
        return instance;
    }
}
