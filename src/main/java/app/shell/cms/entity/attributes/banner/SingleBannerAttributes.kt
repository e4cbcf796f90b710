package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a one-picture banner module, read from its raw JSON. */
class SingleBannerAttributes : CmsModuleAttributes<Nothing>
