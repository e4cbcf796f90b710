package com.torlanix.data.model.promotion.v2

import java.math.BigDecimal

/**
 * A promotion's kind, discount kind and its conditions (quantity or price reached, and the discount given).
 */
data class PromotionV2Data(
    val typeDef: String = "",
    val discountTypeDef: String = "",
    val conditionList: List<Condition> = emptyList()
) {
    data class Condition(
        val totalQty: Int = 0,
        val totalPrice: BigDecimal = BigDecimal.ZERO,
        val discountPrice: BigDecimal = BigDecimal.ZERO,
        val discountRate: BigDecimal = BigDecimal.ZERO
    )
}
