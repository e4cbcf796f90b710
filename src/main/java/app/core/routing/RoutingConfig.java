package app.core.routing;

import java.util.List;

import app.core.routing.route.Route;

/** A feature module's routes: the xml table that names them, and the class each opens. */
public abstract class RoutingConfig extends app.shell.routing.RoutingConfig {

    public abstract List<Route<?>> getRoutes();

    public abstract int getRoutingResId();

    @Override
    public int getXmlResId() {
        return getRoutingResId();
    }
}
