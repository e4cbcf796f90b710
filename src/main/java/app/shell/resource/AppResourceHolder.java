package app.shell.resource;

import android.content.res.Resources;

import app.shell.AppInitializer;

/** Hands the application's resources to code that has no Context of its own. */
public class AppResourceHolder {

    private static final AppResourceHolder INSTANCE = new AppResourceHolder();

    public static AppResourceHolder getInstance() {
        return INSTANCE;
    }

    public Resources getResources() {
        return AppInitializer.getResources();
    }
}
