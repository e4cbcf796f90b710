package app.shell.core.modules.member;

import android.app.Application;

import app.shell.router.RouteAtlas;

/**
 * An optional feature module, set up once with the Application.
 */
public interface MemberModule {
    void init(Application application);

    RouteAtlas getRouteAtlas();
}
