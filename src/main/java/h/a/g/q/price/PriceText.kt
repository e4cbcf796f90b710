package h.a.g.q.price

import app.shell.core.util.price.PriceFormatConfig
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** A price in the shopper's currency, written with grouping and the currency's digits, its symbol when [showCurrency]. */
class PriceText(val amount: BigDecimal, private val config: PriceFormatConfig) {

    @JvmField
    var showCurrency: Boolean = false

    fun useCurrencySymbol(): PriceText {
        showCurrency = true
        return this
    }

    override fun toString(): String {
        // A negative digit count is treated as 0.
        val digits = config.decimalDigits.coerceAtLeast(0)
        // HALF_UP at the currency's digits: with 2 digits, 12.345 becomes 12.35 and -0.004 becomes
        // 0.00, which has no sign.
        val rounded = amount.setScale(digits, RoundingMode.HALF_UP)
        // US symbols keep the comma grouping and dot decimal whatever the device locale is.
        val format = DecimalFormat("#,##0", DecimalFormatSymbols(Locale.US))
        format.maximumFractionDigits = digits
        // whole amounts are written without decimals, others with all of the currency's digits
        format.minimumFractionDigits = if (rounded.stripTrailingZeros().scale() <= 0) 0 else digits
        // The sign is written apart from the number so that it comes before the symbol, e.g. -5
        // with "$" gives "-$5".
        val number = format.format(rounded.abs())
        val sign = if (rounded.signum() < 0) "-" else ""
        return if (showCurrency) sign + config.currencySymbol + number else sign + number
    }
}
