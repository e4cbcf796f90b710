package app.shell.cms.entity.attributes.text

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a text module, read from its raw JSON. */
class TextAttributes : CmsModuleAttributes<Nothing>
