package app.shell.cms.entity.attributes.text

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a title module, read from its raw JSON: the text, its colour and alignment ("start", "center"). */
class TitleAttributes(
    val text: String? = null,
    val color: String? = null,
    val align: String? = null
) : CmsModuleAttributes<Nothing>
