/*
 * Sets a route builder's action to the ClearTopConfigurator singleton, which assigns the clear-top
 * flag.
 */
package h.a.g.q.router

import app.resources.RouteBuilder

object SetActionConfigurator : (RouteBuilder) -> Unit {
    override fun invoke(routeBuilder: RouteBuilder) {
        routeBuilder.action = ClearTopConfigurator
    }
}
