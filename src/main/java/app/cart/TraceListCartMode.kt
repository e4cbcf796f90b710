package app.cart

import shop.app.cart.AddToShoppingCartMode

/** Adding to the cart from the member's favourites ("trace") list. */
class TraceListCartMode : AddToShoppingCartMode() {
    override val source: String get() = "TraceList"
}
