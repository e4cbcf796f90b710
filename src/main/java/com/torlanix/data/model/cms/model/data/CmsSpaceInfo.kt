package com.torlanix.data.model.cms.model.data

/**
 * The spacing of a CMS module: background colour and, when the setting is "custom", paddings in percent of the screen.
 */
data class CmsSpaceInfo(
    val backgroundColor: String = "#ffffff",
    val spacingSetting: String? = null,
    val paddingTop: Int? = null,
    val paddingBottom: Int? = null
)
