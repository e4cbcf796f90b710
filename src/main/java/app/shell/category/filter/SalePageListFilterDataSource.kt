package app.shell.category.filter

/** Where a sale page list's filter dialog reads the filter in force. */
interface SalePageListFilterDataSource {
    val filterOption: SalePageListFilterOption
}
