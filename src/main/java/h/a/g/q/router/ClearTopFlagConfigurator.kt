/*
 * Lambda form of ClearTopConfigurator that assigns FLAG_ACTIVITY_CLEAR_TOP as the route flags.
 */
package h.a.g.q.router

import android.content.Intent
import app.core.router.options.RouteFlags

val ClearTopFlagConfigurator = { options: RouteFlags ->
    options.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
}
