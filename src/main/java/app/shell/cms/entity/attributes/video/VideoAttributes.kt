package app.shell.cms.entity.attributes.video

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a video module, read from its raw JSON. */
class VideoAttributes : CmsModuleAttributes<Nothing>
