package app.shell.cms.entity.attributes.banner

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a three-picture banner module, read from its raw JSON: its pictures. */
class TripleBannerAttributes(
    val pictures: List<BannerPicture>? = null
) : CmsModuleAttributes<Nothing>
