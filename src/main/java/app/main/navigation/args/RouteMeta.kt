package app.main.navigation.args

import android.app.Activity
import android.os.Bundle
import app.main.base.util.route.RouteBuilder

/** A page to go to, by its route ([RouteBuilder.build]). */
class RouteMeta(val route: String) {
    fun open(activity: Activity, extras: Bundle?) {
        RouteBuilder.build(route, extras).start(activity)
    }
}
