package app.shell.category.filter

import app.shell.category.SalePageOrderBy

/** A sale page list's order and filter as they are now. */
class SalePageListState(
    var orderBy: SalePageOrderBy,
    var filterOption: SalePageListFilterOption = SalePageListFilterOption()
)
