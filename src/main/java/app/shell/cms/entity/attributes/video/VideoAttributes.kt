package app.shell.cms.entity.attributes.video

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of a video module, read from its raw JSON: its title and the video's address. */
class VideoAttributes(
    val title: String? = null,
    val videoUrl: String? = null
) : CmsModuleAttributes<Nothing>
