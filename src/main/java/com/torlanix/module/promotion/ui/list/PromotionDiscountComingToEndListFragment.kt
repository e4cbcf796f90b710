package com.torlanix.module.promotion.ui.list

/** The running promotions that end soonest first. */
class PromotionDiscountComingToEndListFragment : PromotionDiscountListFragment() {
    override val listType: String = "ComingToEnd"
}
