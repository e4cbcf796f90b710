package app.shell.core.modules.router;

import android.app.Application;


/**
 * An optional feature module, set up once with the Application.
 */
public interface RouterModule {
    void init(Application application);
}
