/*
 * Three nested data classes mirror the invite code answer, from the code info down to its
 * campaign. Every property is nullable with a null default.
 */
package com.torlanix.data.model.invitecode

import com.torlanix.data.model.TorlanixDate

/**
 * The member's invite promo code and the invite promotion it belongs to.
 */
data class InvitePromoCodeResponse(
    val invitePromoCodeInfo: InvitePromoCodeInfo? = null
) {
    data class InvitePromoCodeInfo(
        val invitePromoCode: String? = null,
        val shareDescription: String? = null,
        val invitePromotion: InvitePromotion? = null
    )

    data class InvitePromotion(
        val promotionEngineId: Long? = null,
        val startDateTime: TorlanixDate? = null,
        val endDateTime: TorlanixDate? = null,
        val inviteTaskName: String? = null,
        val rules: List<String>? = null,
        val campaign: Campaign? = null
    )

    /**
     * Unlike the detail response's Campaign, this one also carries a name.
     */
    data class Campaign(
        val name: String? = null,
        val description: List<String>? = null
    )
}
