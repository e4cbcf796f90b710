package app.shell.cms.entity.attributes.activity

/** One campaign of an activity module, read from its raw JSON. */
class ActivityItem
