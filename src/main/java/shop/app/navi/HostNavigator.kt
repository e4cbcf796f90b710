package shop.app.navi

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.shell.IntentRouter
import app.shell.router.NyRouter
import com.torlanix.data.model.layout.LayoutTemplateData
import java.lang.ref.WeakReference

/**
 * The navigation of a host activity: finds the app's own screen for a link whose host names a route
 * (`torlanixref://routingSalePageList?...`) and opens it there, its query going along as the screen's arguments.
 */
class HostNavigator(private val activity: Activity?) {

    /** A screen a link opens: the route [name] with the link [uri]. */
    class Route(val name: String, val uri: Uri) {
        fun navigate(context: Context?) {
            (context as? Activity)?.let { IntentRouter(WeakReference(it)).openRoute(name, uri) }
        }
    }

    /** The route of [link], or null when no route table names its host. */
    fun findRoute(link: String?): Route? {
        if (link.isNullOrEmpty()) {
            return null
        }
        val uri = Uri.parse(link)
        val name = uri.host ?: return null
        val target = NyRouter.getTarget(name) ?: return null
        return if (target.contains('.') && target != activity?.javaClass?.name) Route(name, uri) else null
    }

    /** Where a click on a list's header picture [data] goes: the route of its link, if it has one. */
    fun getHeadClickAction(data: LayoutTemplateData?, shopId: Int): Route? = findRoute(data?.linkUrl)
}
