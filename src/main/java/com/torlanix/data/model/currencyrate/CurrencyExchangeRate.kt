package com.torlanix.data.model.currencyrate

import java.math.BigDecimal

/**
 * The exchange rates from one base currency to the other currencies.
 */
data class CurrencyExchangeRate(
    val baseCurrency: String = "",
    val updatedDateTime: String? = null,
    val rates: Map<String, BigDecimal> = emptyMap()
)
