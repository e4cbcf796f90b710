/*
 * Turns a start and end time in epoch milliseconds into range text through DateRangeBuilder, with
 * time added only when withTime is set. When extraDateTimeText is not empty, it is wrapped by the
 * brackets string resource and added after one space.
 */
package h.a.g.q.datetime

import android.annotation.SuppressLint
import android.content.Context
import app.core.resources.base.R

object DateRangeFormatter {

    @SuppressLint("StringFormatInvalid")
    @JvmStatic
    fun formatDateRange(
        context: Context,
        startMillis: Long,
        endMillis: Long,
        extraDateTimeText: String,
        withTime: Boolean
    ): String {
        val range = DateRangeBuilder(startMillis, endMillis).let { builder ->
            if (withTime) {
                builder.addTime()
                builder.toString()
            } else {
                builder.toString()
            }
        }
        // An empty extra text returns the bare range, so no trailing space or empty brackets
        // appear.
        return if (extraDateTimeText.isNotEmpty()) {
            "$range ${context.getString(
                R.string.brackets,
                extraDateTimeText
            )}"
        } else {
            range
        }
    }
}
