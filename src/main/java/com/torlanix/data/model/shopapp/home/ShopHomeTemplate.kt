package com.torlanix.data.model.shopapp.home

/**
 * The shop's home theme template, read from the theme JSON: theme key to colour ("#RRGGBB").
 */
data class ShopHomeTemplate(
    val colors: Map<String, String> = emptyMap()
)
