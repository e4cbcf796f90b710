package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a one-picture banner module, read from its raw JSON: its pictures. */
class SingleBannerAttributes(
    val pictures: List<BannerPicture>? = null
) : CmsModuleAttributes<Nothing>
