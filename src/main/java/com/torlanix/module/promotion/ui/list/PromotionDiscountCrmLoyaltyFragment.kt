package com.torlanix.module.promotion.ui.list

/** The promotions for the member's tier (member loyalty). */
class PromotionDiscountCrmLoyaltyFragment : PromotionDiscountListFragment() {
    override val listType: String = "CrmMemberTierTotalPrice"
}
