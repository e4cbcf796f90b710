package app.shell.product.model.card

/** How a list shows its product cards: the favourite and cart buttons, and the picture's height-to-width ratio. */
data class ProductCardAttribute(
    val isFavButtonVisible: Boolean,
    val isShoppingCartButtonVisible: Boolean,
    val imgRatio: Double
)
