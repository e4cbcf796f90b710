package app.shell.share

import android.net.Uri
import app.shell.core.config.AppConfig

/** The links of the shop's website that the app shares. */
object ShareLinkFactory {

    /**
     * The website's link of the CMS page [pageHashCode] (the home page when null), carrying the page's encoded
     * description [eventExtraProperty] for the share's tracking.
     */
    class ShareLink(val pageHashCode: String?, val eventExtraProperty: String) {
        fun createLink(): String {
            val builder = Uri.Builder().scheme("https").authority(AppConfig.getWebServerHostName())
            if (pageHashCode != null) {
                builder.appendPath("page").appendPath(pageHashCode)
            }
            return builder.appendQueryParameter("utm_content", eventExtraProperty).build().toString()
        }
    }
}
