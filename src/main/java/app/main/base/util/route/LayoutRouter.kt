package app.main.base.util.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torlanix.data.model.layout.LayoutTemplateData

/** Opens the app's pages from the login screens: web pages, the home page, the member centre. */
class LayoutRouter {

    fun openUrlPage(activity: Activity, url: String) {
        RouteBuilder.build(url, null).start(activity)
    }

    fun openUrl(activity: Activity, url: String) {
        RouteBuilder.build(url, null).startWithTransition(activity)
    }

    /** A layout template (banner) carries no link of its own: it opens the home page of the shop [shopId]. */
    fun openLayoutTemplate(activity: Activity, shopId: Int, data: LayoutTemplateData) {
        val extras = Bundle()
        extras.putInt(EXTRA_SHOP_ID, shopId)
        RouteBuilder.build("/", extras).start(activity)
    }

    /** Back to the app's start screen, closing the screens above it. */
    fun openHome(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    fun openMemberCenter(activity: Activity) {
        RouteBuilder.build(MEMBER_CENTER_PATH, null).start(activity)
    }

    companion object {
        const val EXTRA_SHOP_ID = "com.torlanix.shop.id"
        const val MEMBER_CENTER_PATH = "/v2/memberzone"
    }
}
