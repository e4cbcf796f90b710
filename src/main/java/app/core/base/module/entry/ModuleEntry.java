package app.core.base.module.entry;

import android.app.Application;

import app.core.routing.RoutingConfig;

/** A feature module: initialized once with the Application, it hands the router its routes. */
public interface ModuleEntry {
    void init(Application app);

    RoutingConfig getRoutingConfig();

    DownloadPolicy getDownloadPolicy();

    /** The module's main screen. */
    String getFragmentClassName();
}
