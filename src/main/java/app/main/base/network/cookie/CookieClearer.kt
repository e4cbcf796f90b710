package app.main.base.network.cookie

import android.content.Context
import android.webkit.CookieManager

/** Removes the web pages' cookies, so no web page stays logged in. */
class CookieClearer(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun clear() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }
}
