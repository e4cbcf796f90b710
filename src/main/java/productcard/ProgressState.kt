package productcard

/** Whether a product card's add-to-cart is at work. */
enum class ProgressState {
    /**
     * Loading while an add-to-cart is at work, Done otherwise.
     */
    Loading,
    Done
}
