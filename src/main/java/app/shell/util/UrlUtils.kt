package app.shell.util

import android.util.Log

/** Helpers for the addresses of the shop's web pages. */
object UrlUtils {
    private const val TAG = "UrlUtils"

    /** Writes a line about a web page or its payment to the log. */
    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    /**
     * [url] as an address to load: trimmed, spaces escaped, and an "https:" that lost its slashes (a protocol-relative
     * path put behind it, as the login's banner is) given them back.
     */
    @JvmStatic
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim().replace(" ", "%20")
        return if (trimmed.startsWith("https:") && !trimmed.startsWith("https://")) {
            "https://" + trimmed.removePrefix("https:").trimStart('/')
        } else {
            trimmed
        }
    }
}
