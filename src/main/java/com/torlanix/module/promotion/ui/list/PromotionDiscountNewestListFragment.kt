package com.torlanix.module.promotion.ui.list

/** The newest promotions first. */
class PromotionDiscountNewestListFragment : PromotionDiscountListFragment() {
    override val listType: String = "Newest"
}
