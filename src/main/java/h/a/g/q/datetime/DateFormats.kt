package h.a.g.q.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Clock reads, date patterns and date texts used across the app. */
object DateFormats {

    private const val DISPLAY_FORMAT = "yyyy/MM/dd"

    private const val COOKIE_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz"

    private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    // the pattern dates are shown with, year first
    @JvmStatic
    fun getDisplayFormat(): String = DISPLAY_FORMAT

    @JvmStatic
    fun format(timeMillis: Long, pattern: String, timeZone: TimeZone): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        format.timeZone = timeZone
        return format.format(Date(timeMillis))
    }

    // true when [timeMillis] is unknown or at least a day old
    @JvmStatic
    fun isExpired(timeMillis: Long?): Boolean {
        if (timeMillis == null) {
            return true
        }
        return currentTimeMillis() - timeMillis >= DAY_MILLIS
    }

    // a cookie "expires" date in the past, which makes the browser drop the cookie
    @JvmStatic
    fun expiredDate(): String {
        val format = SimpleDateFormat(COOKIE_DATE_FORMAT, Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date(0L))
    }
}
