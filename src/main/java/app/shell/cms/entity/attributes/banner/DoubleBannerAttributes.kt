package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a two-picture banner module, read from its raw JSON: its pictures. */
class DoubleBannerAttributes(
    val pictures: List<BannerPicture>? = null
) : CmsModuleAttributes<Nothing>
