package com.torlanix.data.model.promotion

/**
 * One promotion list tab: its kind and title.
 */
data class PromotionTab(
    val type: PromotionTabType? = null,
    val text: String = ""
)
