package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a grid banner module, read from its raw JSON. */
class GridBannerAttributes : CmsModuleAttributes<Nothing>
