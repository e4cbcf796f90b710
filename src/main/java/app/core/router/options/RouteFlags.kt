package app.core.router.options

/** The launch flags (Intent.FLAG_ACTIVITY_*) a route's screen is started with. */
class RouteFlags {
    var flags: Int = 0
}
