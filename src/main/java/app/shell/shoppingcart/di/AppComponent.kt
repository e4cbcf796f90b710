package app.shell.shoppingcart.di

import app.shell.base.data.cart.ShoppingCartDataManager

/** What the shopping cart module's screens share: the cart being checked out. */
interface AppComponent {
    val shoppingCartDataManager: ShoppingCartDataManager
}
