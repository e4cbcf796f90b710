package h.a.g.q.datetime

import java.util.TimeZone

/**
 * Writes the period from [startMillis] to [endMillis] as "start ~ end" in the device's time zone: each end as its date
 * ([showDate], year first), its time of day ([showTime], hours and minutes, with [showSeconds] also seconds), or both.
 */
class DateRangeBuilder(
    private val startMillis: Long,
    private val endMillis: Long
) {
    var showDate: Boolean = true
    var showTime: Boolean = false
    var showSeconds: Boolean = false

    /** Shows the time of day after each date as well. */
    fun addTime(): DateRangeBuilder {
        showTime = true
        return this
    }

    fun format(): String = "${formatOne(startMillis)} ~ ${formatOne(endMillis)}"

    private fun formatOne(timeMillis: Long): String {
        val patterns = mutableListOf<String>()
        if (showDate) {
            patterns.add(DateFormats.getDisplayFormat())
        }
        if (showTime) {
            // [showSeconds] has no effect unless [showTime] is on.
            patterns.add(if (showSeconds) "HH:mm:ss" else "HH:mm")
        }
        // The zone is read each time an end is formatted, not when the builder is made.
        return DateFormats.format(timeMillis, patterns.joinToString(" "), TimeZone.getDefault())
    }

    override fun toString(): String = format()
}
