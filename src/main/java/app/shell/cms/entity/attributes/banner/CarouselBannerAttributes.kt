package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a carousel banner module, read from its raw JSON. */
class CarouselBannerAttributes : CmsModuleAttributes<Nothing>
