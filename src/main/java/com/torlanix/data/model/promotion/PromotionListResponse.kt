package com.torlanix.data.model.promotion

import com.torlanix.data.model.TorlanixDate
import com.torlanix.data.model.promotion.v2.PromotionV2Data

/**
 * One promotion list tab's promotions, in the tab's order.
 */
data class PromotionListResponse(
    val data: Data? = null
) {
    data class Data(
        val promotionList: List<Promotion>? = null
    )

    /** A promotion: its id, name, period and its discount rules. */
    data class Promotion(
        val promotionId: Long = 0L,
        val name: String = "",
        val startDateTime: TorlanixDate? = null,
        val endDateTime: TorlanixDate? = null,
        val rule: PromotionV2Data = PromotionV2Data()
    )
}
