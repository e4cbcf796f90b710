package productcard

/** What a product card tells the shopper after its add-to-cart click. */
sealed class ProductCardAction {
    /** The sale page is sold only through a shared link. */
    object ShareToBuy : ProductCardAction()

    /** The sale page cannot be bought (hidden). */
    object Unavailable : ProductCardAction()

    object ComingSoon : ProductCardAction()

    object SoldOut : ProductCardAction()

    object AddToCartSuccess : ProductCardAction()

    /** The cart refused the item; [error] says why. */
    data class ShowError(val error: String?) : ProductCardAction()
}
