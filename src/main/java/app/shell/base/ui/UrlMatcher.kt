package app.shell.base.ui

/** Tells a web page by a part of its address. */
object UrlMatcher {

    /** Whether [url] holds [part] (a path, or a path and the start of its query), letters in any case. */
    @JvmStatic
    fun matches(url: String?, part: String): Boolean = url != null && url.contains(part, ignoreCase = true)
}
