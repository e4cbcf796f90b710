package app.shell.router;

import java.util.List;

import app.shell.routing.determiner.UrlDeterminer;

/**
 * A set of routes: the xml table that names them, and the determiners for URLs no route names.
 */
public interface RouteAtlas {
    int getXmlResId();

    List<UrlDeterminer<?>> getUrlDeterminers();
}
