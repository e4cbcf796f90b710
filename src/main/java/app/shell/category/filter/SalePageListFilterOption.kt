package app.shell.category.filter

import java.math.BigDecimal

/** The filter of a sale page list: in stock only, and a price range (either end open when null). */
data class SalePageListFilterOption(
    val inStockOnly: Boolean = false,
    val minPrice: BigDecimal? = null,
    val maxPrice: BigDecimal? = null
) {
    /** How many conditions the filter sets. */
    val count: Int
        get() = listOf(inStockOnly, minPrice != null, maxPrice != null).count { it }
}
