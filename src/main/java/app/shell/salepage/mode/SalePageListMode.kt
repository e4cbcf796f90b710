package app.shell.salepage.mode

/** A sale page list's layout as a category keeps it: one large card a row, two a row, or a list. */
enum class SalePageListMode {
    LARGE,
    GRID,
    LIST;

    companion object {
        /** The mode a category names ("Large", "Grid", "List", any case); a grid for any other name. */
        @JvmStatic
        fun getListMode(name: String): SalePageListMode = values().firstOrNull { it.name.equals(name, true) } ?: GRID
    }
}
