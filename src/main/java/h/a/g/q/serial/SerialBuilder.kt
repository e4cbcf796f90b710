/*
 * Builds error serials in the form host code, colon, API serial, dot, error serial and an optional
 * page code. For example BFF, "123", "45" and Home give "B:123.45s".
 */
package h.a.g.q.serial

object SerialBuilder {

    /**
     * Expects one or two word characters, a colon, three or more word characters, a dot, two
     * non-space characters and one to three optional word characters.
     */
    @JvmField
    val serialPattern = Regex("(\\w{1,2}):(\\w{3,})\\.(\\S\\S)(\\w{1,3})?")

    @JvmStatic
    fun buildSerial(
        host: ApiHost,
        apiSerial: String,
        errorSerial: String,
        pageType: PageType?
    ): String {
        return buildString {
            append(host.hostCode)
            append(':')
            append(apiSerial)
            append('.')
            append(errorSerial)
            // A null page type adds nothing, and Unknown adds an empty code.
            if (pageType != null) {
                append(pageType.pageCode)
            }
        }
    }

    enum class ApiHost(val hostCode: String) {
        BFF("B"),
        MWeb("W"),
        CMS("C"),
        Tracking("T"),
        AppService("A"),
        CDN("N"),

        ApiServer("P"),

        /**
         * app cdn
         */
        AppCDN("D"),

        Unknown("")
    }

    enum class PageType(val pageCode: String) {
        SalePage("p"),
        Home("s"),
        WelcomePage("w"),
        MemberZone("z"),
        Unknown("")
    }
}
