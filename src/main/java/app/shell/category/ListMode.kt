package app.shell.category

/** How a sale page list lays out its cards, as its list-mode buttons name it: one large, two a row, or rows. */
enum class ListMode {
    LARGE,
    GRID,
    LIST
}
