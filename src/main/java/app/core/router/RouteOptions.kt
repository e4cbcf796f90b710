package app.core.router

import android.os.Bundle

/** How a route is opened: the extras its screen is given. */
class RouteOptions {
    var extras: Bundle? = null
}
