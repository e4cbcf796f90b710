package com.torlanix.module.promotion.ui.list

/** The promotions of the shopper's region. */
class PromotionRegionDiscountListFragment : PromotionDiscountListFragment() {
    override val listType: String = "Region"
}
