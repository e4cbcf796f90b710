package app.shell.base.util.codec

import java.net.URLEncoder

/** Writes a page description as it goes into a link's query. */
class PageDescCodec {
    fun encode(pageDesc: String): String = URLEncoder.encode(pageDesc, "UTF-8")
}
