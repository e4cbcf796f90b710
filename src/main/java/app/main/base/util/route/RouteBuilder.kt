package app.main.base.util.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.shell.core.config.AppConfig
import app.shell.util.CollectionUtils

/**
 * Opens a page by its route, a path on the shop's website (e.g. `/v2/official/{code}`) or a full address:
 * in the app's own screens when one takes it, else in the browser.
 */
object RouteBuilder {

    class Route(val url: String, private val extras: Bundle?) {

        fun start(context: Context) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName)
            extras?.let { intent.putExtras(it) }
            if (intent.resolveActivity(context.packageManager) == null) {
                CollectionUtils.openUrl(context, url, false)
                return
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startWithTransition(context: Context) {
            start(context)
            (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /** [args] (a Bundle) go to the opened screen as extras. */
    @JvmStatic
    fun build(path: String, args: Any?): Route {
        val url = if (Uri.parse(path).scheme != null) path else "https://" + AppConfig.getWebServerHostName() + path
        return Route(url, args as? Bundle)
    }

    /** [from], when not empty, goes as the extra "from"; with a [requestCode] the result comes back. */
    @JvmStatic
    fun openLoginPage(activity: Activity?, args: Bundle?, from: String?, requestCode: Int?) {
        activity ?: return
        val intent = Intent().setClassName(activity, "com.torlanix.module.login.LoginMainActivity")
        args?.let { intent.putExtras(it) }
        if (!from.isNullOrEmpty()) {
            intent.putExtra("from", from)
        }
        if (requestCode == null) {
            activity.startActivity(intent)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun openLoginPageForResult(fragment: androidx.fragment.app.Fragment, args: Bundle?, from: String?, requestCode: Int) {
        val intent = Intent().setClassName(fragment.requireContext(), "com.torlanix.module.login.LoginMainActivity")
        args?.let { intent.putExtras(it) }
        if (!from.isNullOrEmpty()) {
            intent.putExtra("from", from)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

    /** The main screen with the app scheme's routingShoppingCart link. */
    @JvmStatic
    fun openShoppingCart(context: Context) {
        val uri = Uri.parse(context.getString(com.torlanix.R.string.ref_scheme) + "://routingShoppingCart")
        val intent = Intent(Intent.ACTION_VIEW, uri).setClassName(context, "com.torlanix.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** [storeTypes] are SelectRetailStoreFragment.StoreType names; [direction] is the transition it closes with. */
    @JvmStatic
    fun selectRetailStore(storeTypes: ArrayList<String>, selectedIndex: Int, direction: Int): app.shell.navigation.FragmentRoute {
        val route = app.shell.navigation.FragmentRoute.forFragment(com.torlanix.px.selectstore.SelectRetailStoreFragment::class.java)
        route.arguments = Bundle().apply {
            putStringArrayList(com.torlanix.px.selectstore.SelectRetailStoreFragment.ARG_STORE_TYPES, storeTypes)
            putInt(com.torlanix.px.selectstore.SelectRetailStoreFragment.ARG_SELECTED_INDEX, selectedIndex)
            putInt(app.shell.navigation.FragmentRoute.EXTRA_TRANSITION, direction)
        }
        return route
    }
}
