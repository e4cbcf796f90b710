package app.shell.salepage.entity.promotion

/** A promotion of a category's sale pages, as the category's banner shows it: its id, kind ([type]) and name. */
data class SalePageListItem(
    val id: Long,
    val type: String?,
    val name: String?
)
