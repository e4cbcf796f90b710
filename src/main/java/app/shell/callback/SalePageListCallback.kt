package app.shell.callback

import app.shell.category.filter.SalePageListFilterOption

/** What a sale page list's filter dialog tells the list: the filter the shopper applied. */
interface SalePageListCallback {
    fun onFilterChanged(option: SalePageListFilterOption)
}
