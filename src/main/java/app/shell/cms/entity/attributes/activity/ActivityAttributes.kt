package app.shell.cms.entity.attributes.activity

import app.shell.cms.entity.attributes.CmsModuleAttributes

/** The attributes of an activity (campaign list) module, read from its raw JSON: the list's title. */
class ActivityAttributes(
    val title: String? = null
) : CmsModuleAttributes<ActivityItem>
