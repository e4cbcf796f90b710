package app.shell.base.data.cart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** The shopping cart being checked out, kept by the cart screen for the checkout pages after it; null when none. */
class ShoppingCartDataManager {
    var shoppingCart: ShoppingCartV4? = null
}
