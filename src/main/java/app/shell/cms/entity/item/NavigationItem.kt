package app.shell.cms.entity.item

/** One link of a navigation list module, read from its raw JSON. */
class NavigationItem
