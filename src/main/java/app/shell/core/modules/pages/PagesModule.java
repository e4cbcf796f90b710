package app.shell.core.modules.pages;

import android.app.Application;


/**
 * An optional feature module, set up once with the Application.
 */
public interface PagesModule {
    void init(Application application);
}
