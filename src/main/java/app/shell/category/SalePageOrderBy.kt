package app.shell.category

import androidx.annotation.StringRes
import app.shell.AppInitializer
import app.shell.R

/**
 * The orders of a sale page list: the category's own (curated) order, newest first, by price either way, and best
 * selling first; [orderType] is the name the sale page list API takes.
 */
enum class SalePageOrderBy(val orderType: String, @StringRes private val textRes: Int) {
    Curator("Curator", R.string.salepage_order_curator),
    Newest("Newest", R.string.salepage_order_newest),
    PriceHighToLow("PriceHighToLow", R.string.salepage_order_price_high_to_low),
    PriceLowToHigh("PriceLowToHigh", R.string.salepage_order_price_low_to_high),
    Sales("Sales", R.string.salepage_order_sales);

    /** The order's name as the shopper reads it. */
    val orderTypeString: String
        get() = AppInitializer.appContext.getString(textRes)
}
