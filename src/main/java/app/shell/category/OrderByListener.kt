package app.shell.category

/** Told the order the shopper picked for a sale page list. */
fun interface OrderByListener {
    fun onOrderBy(orderBy: SalePageOrderBy)
}
