package app.shell.core.modules.store;

import android.app.Application;


/**
 * An optional feature module, set up once with the Application.
 */
public interface StoreModule {
    void init(Application application);
}
