package app.shell.core.component;

import app.shell.core.modules.ApplicationComponent;

/**
 * The app initializer's side: it makes the application component on first use.
 */
public interface AppInitializerContract {
    /**
     * The application component; the initializer makes it on the first call.
     */
    ApplicationComponent getApplicationComponent();
}
