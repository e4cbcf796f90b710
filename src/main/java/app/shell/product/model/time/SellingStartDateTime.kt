package app.shell.product.model.time

/** When a sale page starts selling (epoch milliseconds; 0 when it always has). */
data class SellingStartDateTime(val timeMillis: Long) {

    /** Whether the sale page has not started selling at [now]. */
    fun isComingSoon(now: Long = System.currentTimeMillis()): Boolean = timeMillis > now
}
