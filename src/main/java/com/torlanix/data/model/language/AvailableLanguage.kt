package com.torlanix.data.model.language

/**
 * The answer of the shop's language and currency settings call.
 */
data class AvailableLanguage(
    val availableData: AvailableLanguageData? = null
)
