package app.shell.cms.entity.attributes.common

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes shared by the simple CMS modules, read from their raw JSON. */
class CommonModuleAttributes : CmsModuleAttributes<Nothing>
