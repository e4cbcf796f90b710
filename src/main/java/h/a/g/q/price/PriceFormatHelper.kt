package h.a.g.q.price

import app.core.common.config.currency.LocaleInfo
import app.shell.core.util.price.PriceFormatConfig
import h.a.g.q.locale.LocaleManager
import java.math.BigDecimal

/** Shows the shop's prices, kept in its base currency, in the currency the shopper chose ([init]). */
class PriceFormatHelper private constructor() {

    var priceConfig: PriceFormatConfig = PriceFormatConfig(LocaleInfo("", "", "", 0))
        private set

    private var currency: String? = null

    private fun toPriceText(price: BigDecimal?): PriceText {
        val amount = price ?: BigDecimal.ZERO
        return PriceText(amount.multiply(rateOf(currency)), priceConfig)
    }

    private fun rateOf(currency: String?): BigDecimal {
        if (currency.isNullOrEmpty()) {
            return BigDecimal.ONE
        }
        return try {
            LocaleManager.getCurrencyRate(currency)
        } catch (e: UninitializedPropertyAccessException) {
            // the rates have not been loaded yet
            BigDecimal.ONE
        }
    }

    companion object {

        private val instance = PriceFormatHelper()

        // a price written in a wording: an optional currency code, "$", then the amount
        private val wordingPricePattern = Regex("(?:[A-Z]{1,3})?\\$\\s?(\\d{1,3}(?:,\\d{3})+|\\d+)(\\.\\d+)?")

        private val spacePattern = Regex("[ \\t\\u00A0]+")

        @JvmStatic
        fun getInstance(): PriceFormatHelper = instance

        // sets the shopper's currency: its symbol and digits ([config]) and its code for the exchange rate
        @JvmStatic
        fun init(config: PriceFormatConfig, currency: String?) {
            instance.priceConfig = config
            instance.currency = currency
        }

        @JvmStatic
        fun format(price: BigDecimal?): PriceText = instance.toPriceText(price)

        @JvmStatic
        fun formatPrice(price: BigDecimal?): PriceText = instance.toPriceText(price)

        @JvmStatic
        fun parse(price: BigDecimal?): PriceText = instance.toPriceText(price)

        // rewrites each price in a wording from the server ("滿$1000") in the shopper's currency
        @JvmStatic
        fun parseWordingPrice(wording: String?): String {
            if (wording.isNullOrEmpty()) {
                return ""
            }
            return wordingPricePattern.replace(wording) { match ->
                val amount = BigDecimal(match.groupValues[1].replace(",", "") + match.groupValues[2])
                instance.toPriceText(amount).useCurrencySymbol().toString()
            }
        }

        @JvmStatic
        fun format(wording: String?): String = parseWordingPrice(wording)

        // collapses runs of spaces, trims each line and drops the empty lines
        @JvmStatic
        fun normalizeText(text: String): String {
            return text.lines()
                .map { it.replace(spacePattern, " ").trim() }
                .filter { it.isNotEmpty() }
                .joinToString("\n")
        }
    }
}
