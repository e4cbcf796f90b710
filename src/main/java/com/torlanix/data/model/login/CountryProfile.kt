package com.torlanix.data.model.login

/**
 * A country a member's phone number can belong to, with its dialling code.
 */
data class CountryProfile(
    val id: Int = 0,
    val englishName: String = "",
    val name: String = "",
    val countryCode: String = ""
)
