package app.shell

import android.content.Intent
import android.os.Bundle
import app.base.common.tracking.LoginTracking

/** The app was opened by a Firebase Dynamic Link (a web link of the shop): opens [link]. */
class FdlIntentAction(private val router: IntentRouter, private val link: String?) : () -> Boolean {
    override fun invoke(): Boolean = router.openLink(link)
}

/** The app was opened by a link (the app's scheme or a payment's return address): opens it. */
class DeepLinkAction(private val router: IntentRouter, private val intent: Intent) : () -> Boolean {
    override fun invoke(): Boolean = router.openLink(intent.dataString)
}

/** The app was opened from a push notification: records it and opens the notification's link, if it has one. */
class GcmNotifyAction(private val router: IntentRouter, private val extras: Bundle) : () -> Boolean {
    override fun invoke(): Boolean {
        LoginTracking.trackGaEvent("Push", "Open", extras.getString(KEY_MESSAGE))
        return router.openLink(extras.getString(KEY_URL))
    }

    companion object {
        const val KEY_MESSAGE = "com.torlanix.gcm.notify.message"
        const val KEY_URL = "com.torlanix.gcm.notify.url"
    }
}

/** The app was opened with a named destination (extra "instantDestination", a route name): opens it. */
class InstantDestinationAction(private val router: IntentRouter) : () -> Boolean {
    override fun invoke(): Boolean {
        val destination = router.activityReference?.get()?.intent?.getStringExtra(KEY_DESTINATION)
        router.openRoute(destination)
        return false
    }

    companion object {
        const val KEY_DESTINATION = "instantDestination"
    }
}

/** A plain launch: the main screen stays as it is. */
object NoAction : () -> Boolean {
    override fun invoke(): Boolean = false
}
