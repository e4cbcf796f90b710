package app.shell.cms.entity.attributes.navigation

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a navigation module, read from its raw JSON. */
class NavigationAttributes : CmsModuleAttributes<Nothing>
