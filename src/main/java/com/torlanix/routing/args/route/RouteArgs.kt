package com.torlanix.routing.args.route

import android.os.Bundle
import app.main.navigation.args.login.LoginThirdPartyWebFragmentArgs
import com.torlanix.nineyirouter.RouteMeta

/** The route a page was opened for, from its arguments: the route's name and the route's own arguments. */
class RouteArgs(bundle: Bundle) {

    /**
     * Null when the bundle has no route name. The name and its arguments are read under keys from
     * two different classes.
     */
    @JvmField
    val routeMeta: RouteMeta? = bundle.getString(LoginThirdPartyWebFragmentArgs.KEY_ROUTE)?.let {
        RouteMeta(it, bundle.getBundle(KEY_ROUTE_ARGS))
    }

    companion object {
        const val KEY_ROUTE_ARGS = "com.torlanix.login.route.args"
    }
}
