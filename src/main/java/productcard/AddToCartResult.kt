package productcard

/** The cart's answer to an add-to-cart. */
sealed class AddToCartResult {
    object Success : AddToCartResult()

    data class Failure(val error: String?) : AddToCartResult()
}
