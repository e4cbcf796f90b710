/*
 * Adapts a RouteMeta into a NavigationAction that navigates with whatever routeOptions are set at
 * execute time, and it never asks to be skipped.
 */
package h.a.g.q.router

import android.content.Context
import app.core.common.navigation.action.NavigationAction
import app.core.router.RouteOptions
import app.main.navigation.args.RouteMeta

class RouteMetaAction(
    val route: RouteMeta
) : NavigationAction {

    var routeOptions: RouteOptions? = null

    override fun execute(context: Context) {
        route.navigate(context, routeOptions)
    }

    override fun shouldSkip(): Boolean {
        return false
    }
}
