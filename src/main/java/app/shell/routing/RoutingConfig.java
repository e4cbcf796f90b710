package app.shell.routing;

import java.util.Collections;
import java.util.List;

import app.shell.router.RouteAtlas;
import app.shell.routing.determiner.UrlDeterminer;

/**
 * A {@link RouteAtlas} read from an xml route table, with no URL determiners unless a subclass gives some.
 */
public abstract class RoutingConfig implements RouteAtlas {

    @Override
    public List<UrlDeterminer<?>> getUrlDeterminers() {
        return Collections.emptyList();
    }
}
