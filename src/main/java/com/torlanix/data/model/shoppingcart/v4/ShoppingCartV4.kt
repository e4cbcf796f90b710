package com.torlanix.data.model.shoppingcart.v4

/**
 * The shopping cart.
 */
data class ShoppingCartV4(
    val shoppingCartData: ShoppingCartData = ShoppingCartData()
)
