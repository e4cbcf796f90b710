package com.torlanix.data.model.shoppingcart.v4

/**
 * The shopping cart's content: promo code state, sale pages that cannot be checked out together, chosen payment and
 * shipping.
 */
data class ShoppingCartData(
    val promoCodeInfo: PromoCodeInfo? = null,
    val unMappingCheckoutSalePageList: List<CheckoutSalePage>? = null,
    val selectedCheckoutPayTypeGroup: CheckoutPayTypeGroup = CheckoutPayTypeGroup(),
    val selectedCheckoutShippingTypeGroup: CheckoutShippingTypeGroup = CheckoutShippingTypeGroup()
) {
    data class PromoCodeInfo(
        val canUseECoupon: Boolean = false,
        val isMatched: Boolean = false
    )

    data class CheckoutSalePage(
        val payShippingIntersectionStatus: PayShippingIntersectionStatus? = null
    )

    data class CheckoutPayTypeGroup(
        val statisticsTypeDef: String = ""
    )

    data class CheckoutShippingTypeGroup(
        val shippingProfileTypeDef: String = ""
    )
}
