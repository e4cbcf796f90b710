package app.shell.shoppingcart.payment

/** A payment led by the web page: it tells which of the page's addresses it takes over. */
interface PaymentWebFlow {

    /** What to do with [url] in place of loading it, or null when the page loads it. */
    fun toUrlAction(url: String): UrlAction?
}
