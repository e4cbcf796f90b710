package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a two-picture banner module, read from its raw JSON. */
class DoubleBannerAttributes : CmsModuleAttributes<Nothing>
