package app.shell.base.ui

/** The kind of a category page: a shop category or a brand's. */
enum class CategoryType {
    Normal,
    Brand
}
