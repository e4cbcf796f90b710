package com.torlanix.data.model.category

import app.shell.salepage.entity.promotion.SalePageListItem

/**
 * A category as its sale page list shows it: its name, visibility ("Show", "Hide"), list mode ("Grid", "List",
 * "Large"), whether it has its own (curated) order, and its promotions.
 */
data class CategoryInfo(
    val name: String = "",
    val visibility: String = "Show",
    val listMode: String = "",
    val hasCuratorOrder: Boolean = false,
    val promotions: List<SalePageListItem>? = null
)
