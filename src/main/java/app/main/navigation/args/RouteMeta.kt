package app.main.navigation.args

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.core.router.RouteOptions
import app.main.base.util.route.RouteBuilder

/** A page to go to, by its route ([RouteBuilder.build]). */
class RouteMeta(val route: String) {
    fun open(activity: Activity, extras: Bundle?) {
        RouteBuilder.build(route, extras).start(activity)
    }

    /** Opens the page from [context], with the extras of [options]. */
    fun navigate(context: Context, options: RouteOptions?) {
        RouteBuilder.build(route, options?.extras).start(context)
    }
}
