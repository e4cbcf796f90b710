package app.core.common.config.currency

/**
 * A currency the shop sells in: its ISO code, display name, symbol and the digits after the decimal point.
 */
data class LocaleInfo(
    val code: String,
    val name: String,
    val symbol: String,
    val decimalDigits: Int
)
