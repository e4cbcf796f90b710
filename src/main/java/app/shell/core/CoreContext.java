package app.shell.core;

import android.app.Application;

/**
 * The core library's hold on the Application.
 */
public final class CoreContext {
    public static Application application;

    private CoreContext() {
    }

    public static void init(Application app) {
        application = app;
    }
}
