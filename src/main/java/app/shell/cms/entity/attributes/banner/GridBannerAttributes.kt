package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a grid banner module, read from its raw JSON: its pictures. */
class GridBannerAttributes(
    val pictures: List<BannerPicture>? = null
) : CmsModuleAttributes<Nothing>
