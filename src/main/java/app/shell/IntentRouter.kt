package app.shell

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import app.shell.core.util.route.FragmentRouter
import app.shell.coupon.sync.EcouponSharePrefs
import app.shell.router.NyRouter
import java.lang.ref.WeakReference

/**
 * Takes the main screen where its opening intent points (web/app link, push link, named destination). Launch actions
 * answer whether the launch came from a shared e-coupon, kept as the e-coupon share flag.
 */
class IntentRouter(@JvmField val activityReference: WeakReference<Activity>?) {

    /**
     * Made on first read, with whatever activity is alive then; a null result is kept as well.
     */
    @JvmField
    val sharePrefs: Lazy<EcouponSharePrefs?> = lazy { activityReference?.get()?.let { EcouponSharePrefs(it) } }

    /** Determiner links open elsewhere, route hosts their screen; answers whether it is an e-coupon link. */
    fun openLink(link: String?): Boolean {
        // Once the activity is gone, nothing opens and the answer is false.
        val activity = activityReference?.get() ?: return false
        if (link.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(link)
        // A determiner takes precedence over the route named by the host.
        val determiner = NyRouter.findDeterminer(uri)
        if (determiner != null) {
            determiner.open(activity, uri)
        } else {
            openRoute(uri.host, uri)
        }
        // Answered from the link alone, even when nothing could be opened.
        return isECouponLink(uri)
    }

    /** Not for the main screen itself; the link's query parameters go along as the screen's extras. */
    fun openRoute(name: String?, uri: Uri? = null): Boolean {
        val activity = activityReference?.get() ?: return false
        val target = name?.let { NyRouter.getTarget(it) } ?: return false
        // The main screen never routes to itself. A name with no dot is not taken as a class.
        if (target == activity.javaClass.name || !target.contains('.')) {
            return false
        }
        val extras = Bundle()
        // Only the first value of a repeated parameter goes along.
        uri?.queryParameterNames?.forEach { extras.putString(it, uri.getQueryParameter(it)) }
        return try {
            val type = Class.forName(target)
            if (Fragment::class.java.isAssignableFrom(type)) {
                val router = FragmentRouter()
                // The fragment needs a public no-argument constructor. Reflection failures other
                // than the two caught below reach the caller.
                router.fragment = (type.getDeclaredConstructor().newInstance() as Fragment).apply { arguments = extras }
                router.containerId = R.id.content_frame
                // after the main screen has put its home page in the content, so that the route's page replaces it
                Handler(Looper.getMainLooper()).post { router.commit(activity) }
            } else {
                activity.startActivity(Intent().setClass(activity, type).putExtras(extras))
            }
            // True once the commit is posted, before it runs.
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
    }

    /**
     * Any case. A null host concatenates as "null", e.g. host "ECoupon", path "/list" gives
     * "ECoupon/list".
     */
    private fun isECouponLink(uri: Uri): Boolean =
        (uri.host + uri.path).contains("ecoupon", ignoreCase = true)
}
