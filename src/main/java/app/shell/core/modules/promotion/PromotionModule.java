package app.shell.core.modules.promotion;

import android.app.Application;

import app.shell.router.RouteAtlas;

/**
 * An optional feature module, set up once with the Application.
 */
public interface PromotionModule {
    void init(Application application);

    RouteAtlas getRouteAtlas();
}
