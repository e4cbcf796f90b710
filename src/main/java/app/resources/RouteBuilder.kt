package app.resources

import app.core.router.options.RouteFlags

/** The way to a named route: the route, the screen that opens it, and the action that sets its launch flags. */
class RouteBuilder {
    var routeName: String? = null
    var targetClassName: String? = null
    var action: ((RouteFlags) -> Unit)? = null
}
