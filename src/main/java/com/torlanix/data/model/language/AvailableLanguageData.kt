package com.torlanix.data.model.language

/**
 * The shop's languages and currencies: which are available, the defaults and whether the app may switch or detect them.
 */
data class AvailableLanguageData(
    val salesMarketSettings: SalesMarketSettings? = null,
    val availableLanguages: List<String>? = null,
    val defaultLanguage: String? = null,
    val isEnableLanguage: Boolean? = null,
    val isEnableAutoDetectLanguage: Boolean? = null,
    val preferredLanguages: List<String>? = null,
    val isSwitchCurrencyEnable: Boolean? = null,
    val availableCurrencies: List<String>? = null,
    val isEnableAutoDetectCurrency: Boolean? = null,
    val preferredCurrency: String? = null
) {
    data class SalesMarketSettings(
        val salesMarket: String? = null,
        val salesCurrency: String? = null
    )
}
