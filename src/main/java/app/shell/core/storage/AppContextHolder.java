package app.shell.core.storage;

import android.content.Context;

/**
 * Holds the application's context for code that has no context of its own; the Application sets {@link #instance}.
 */
public class AppContextHolder {

    public static AppContextHolder instance;

    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }
}
