package app.shell.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.debug.DebugSettingItem;
import app.settings.debug.UserSession;

/** Builds the settings screen's hidden debug menu: its items, and the switches they work on ({@link #preferences}). */
public class SettingsMenuBuilder {

    public final List<DebugSettingItem> items = new ArrayList<>();
    public final SettingsPreferences preferences;
    private final Context context;

    /**
     * Takes the preferences and context from the session, so strings resolve in that context's
     * locale.
     */
    public SettingsMenuBuilder(UserSession session) {
        this.preferences = session.preferences;
        this.context = session.context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
