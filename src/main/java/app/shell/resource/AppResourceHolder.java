package app.shell.resource;

import android.content.Context;
import android.content.res.Resources;

/** Hands the application's resources to code that has no Context of its own; the app sets {@link #context}. */
public class AppResourceHolder {

    private static volatile AppResourceHolder instance;

    public Context context;

    public static AppResourceHolder getInstance() {
        if (instance == null) {
            synchronized (AppResourceHolder.class) {
                if (instance == null) {
                    instance = new AppResourceHolder();
                }
            }
        }
        return instance;
    }

    public Resources getResources() {
        if (context == null) {
            throw new IllegalStateException("AppResourceHolder.context is not set");
        }
        return context.getResources();
    }
}
