package app.shell.cms.entity.attributes.text

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a title module, read from its raw JSON. */
class TitleAttributes : CmsModuleAttributes<Nothing>
