package com.torlanix.data.model.invitecode

import com.torlanix.data.model.TorlanixDate

/**
 * The detail of an invite promotion: name, period, description, rules and the inviter's rewards.
 */
data class InvitePromoCodeDetailResponse(
    val invitePromoCodeDetail: InvitePromoCodeDetail? = null
) {
    data class InvitePromoCodeDetail(
        val name: String? = null,
        val startTime: TorlanixDate? = null,
        val endTime: TorlanixDate? = null,
        val description: String? = null,
        val rules: List<String>? = null,
        val campaign: Campaign? = null
    )

    data class Campaign(
        val description: List<String>? = null
    )
}
