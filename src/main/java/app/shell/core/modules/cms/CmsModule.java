package app.shell.core.modules.cms;

import android.app.Application;


/**
 * An optional feature module, set up once with the Application.
 */
public interface CmsModule {
    void init(Application application);
}
