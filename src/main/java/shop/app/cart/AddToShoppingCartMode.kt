package shop.app.cart

/**
 * Where a product is put into the cart from; the add-to-cart event is tracked under its [source].
 */
open class AddToShoppingCartMode {
    open val source: String get() = "ProductCard"
}

/** Adding from a product card of a CMS custom page. */
class CustomPageAddToCartMode : AddToShoppingCartMode() {
    override val source: String get() = "CustomPage"
}

/** Adding from a product card of a hidden CMS page. */
class HiddenPageAddToCartMode : AddToShoppingCartMode() {
    override val source: String get() = "HiddenPage"
}

/** Adding from a product card of the shop's CMS home page. */
class FavoriteHomepageAddToCartMode : AddToShoppingCartMode() {
    override val source: String get() = "FavoriteHomepage"
}
