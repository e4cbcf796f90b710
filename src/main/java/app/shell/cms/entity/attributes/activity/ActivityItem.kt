package app.shell.cms.entity.attributes.activity

/** One campaign of an activity module, read from its raw JSON: its title and where it goes. */
class ActivityItem(
    val title: String? = null,
    val linkUrl: String? = null
)
