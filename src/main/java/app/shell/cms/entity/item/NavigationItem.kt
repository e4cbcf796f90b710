package app.shell.cms.entity.item

/** One link of a navigation list module, read from its raw JSON: its text and address. */
class NavigationItem(
    val text: String? = null,
    val linkUrl: String? = null
)
