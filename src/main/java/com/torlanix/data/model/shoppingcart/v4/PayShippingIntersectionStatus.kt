package com.torlanix.data.model.shoppingcart.v4

/**
 * Whether a sale page's payment and shipping options meet those of the rest of the cart.
 */
enum class PayShippingIntersectionStatus {
    OverseaNoIntersection
}
