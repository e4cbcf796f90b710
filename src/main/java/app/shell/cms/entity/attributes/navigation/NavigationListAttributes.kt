package app.shell.cms.entity.attributes.navigation

import app.shell.cms.entity.attributes.CmsModuleAttributes
import app.shell.cms.entity.item.NavigationItem

/** The attributes of a navigation list module, read from its raw JSON: the list's title. */
class NavigationListAttributes(
    val title: String? = null
) : CmsModuleAttributes<NavigationItem>
