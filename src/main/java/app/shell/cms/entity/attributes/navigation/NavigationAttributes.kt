package app.shell.cms.entity.attributes.navigation

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a navigation module, read from its raw JSON: the link's text and address. */
class NavigationAttributes(
    val text: String? = null,
    val linkUrl: String? = null
) : CmsModuleAttributes<Nothing>
