package app.shell.router

import android.content.Context
import android.net.Uri
import app.shell.routing.determiner.UrlDeterminer
import org.xmlpull.v1.XmlPullParser

/**
 * The app's router: the routes of every [RouteAtlas] (route name to the class it opens, from their xml tables or a
 * feature module's routes)
 * and the determiners for URLs no route names.
 */
object NyRouter {
    private val routes = LinkedHashMap<String, String?>()
    private val determiners = ArrayList<UrlDeterminer<*>>()

    @JvmStatic
    fun init(context: Context, atlases: Set<RouteAtlas?>) {
        for (atlas in atlases.filterNotNull()) {
            context.resources.getXml(atlas.xmlResId).use { parser ->
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "route") {
                        routes[parser.getAttributeValue(null, "name")] = parser.getAttributeValue(null, "target")
                    }
                }
            }
            (atlas as? app.core.routing.RoutingConfig)?.routes?.forEach { routes[it.name] = it.target.name }
            determiners.addAll(atlas.urlDeterminers)
        }
    }

    /** The class name a route opens, or null when no table names it. */
    @JvmStatic
    fun getTarget(routeName: String): String? = routes[routeName]

    /** The determiner that takes a URL no route names, or null. */
    @JvmStatic
    fun findDeterminer(uri: Uri): UrlDeterminer<*>? = determiners.firstOrNull { it.matches(uri) }
}
