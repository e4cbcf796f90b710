package app.core.base.module;

import app.shell.core.modules.ApplicationComponent;

/** The Application as a feature module sees it: the component the module is built from. */
public interface AppSettings {
    ApplicationComponent getAppComponent();
}
