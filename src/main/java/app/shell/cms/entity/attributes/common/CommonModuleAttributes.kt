package app.shell.cms.entity.attributes.common

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes shared by the simple CMS modules (blank space, divider, separator): their height (dp) and colour. */
class CommonModuleAttributes(
    val height: Int? = null,
    val color: String? = null
) : CmsModuleAttributes<Nothing>
