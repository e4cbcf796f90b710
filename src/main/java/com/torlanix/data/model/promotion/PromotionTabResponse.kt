package com.torlanix.data.model.promotion

/**
 * The extra promotion list tabs the shop has.
 */
data class PromotionTabResponse(
    val data: Data? = null
) {
    data class Data(
        val tabList: List<PromotionTab>? = null
    )
}
