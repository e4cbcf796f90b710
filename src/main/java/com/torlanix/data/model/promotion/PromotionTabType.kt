package com.torlanix.data.model.promotion

/**
 * The kinds of extra promotion list tabs.
 */
enum class PromotionTabType {
    CrmMemberTierTotalPrice,
    Region
}
