/*
 * Builder configurator that keeps a route name and, each time it is invoked, passes that name to
 * startMainWith on the given builder.
 */
package h.a.g.q.router

import app.resources.RouteBuilder
import com.torlanix.base.utils.router.startMainWith

internal class StartMainRouteConfigurator(
    private val routeName: String
) : (RouteBuilder) -> Unit {

    override fun invoke(routeBuilder: RouteBuilder) {
        routeBuilder.startMainWith(routeName)
    }
}
