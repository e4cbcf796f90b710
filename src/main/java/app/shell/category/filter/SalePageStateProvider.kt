package app.shell.category.filter

/** A sale page list screen as its filter dialog reads it: the filter in force and the list's order state. */
interface SalePageStateProvider {
    fun getPresenterState(): SalePageListFilterDataSource

    fun getOrderByState(): SalePageListState
}
