package app.shell.product.status

/** What can be done with a sale page now, as the sale page API names it (its statusDef). */
enum class SalePageStatus {
    Normal,
    Hidden,
    ComingSoon,
    SoldOut,
    Expired
}
