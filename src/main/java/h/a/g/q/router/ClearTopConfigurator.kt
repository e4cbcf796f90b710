/*
 * Singleton flag configurator that assigns FLAG_ACTIVITY_CLEAR_TOP as the route's flags instead of
 * OR-ing it in.
 */
package h.a.g.q.router

import android.content.Intent
import app.core.router.options.RouteFlags

object ClearTopConfigurator : (RouteFlags) -> Unit {
    override fun invoke(routeFlags: RouteFlags) {
        routeFlags.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
}
