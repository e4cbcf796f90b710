package app.shell.cms.entity.attributes.banner

/** One picture of a banner module and where a click on it goes. */
class BannerPicture(
    val imageUrl: String? = null,
    val linkUrl: String? = null
)
