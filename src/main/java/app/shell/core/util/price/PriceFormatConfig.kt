package app.shell.core.util.price

import app.core.common.config.currency.LocaleInfo

/** How prices are shown: the symbol and decimal digits of [localeInfo]'s currency. */
class PriceFormatConfig(val localeInfo: LocaleInfo) {

    val currencySymbol: String
        get() = localeInfo.symbol

    val decimalDigits: Int
        get() = localeInfo.decimalDigits
}
