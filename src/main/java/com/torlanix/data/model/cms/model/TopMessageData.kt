package com.torlanix.data.model.cms.model

/**
 * The CMS ribbon message at the top of a page: its text, colours and optional link.
 */
data class TopMessageData(
    val text: String? = null,
    val color: String = "#ffffff",
    val backgroundColor: String = "#000000",
    val urlType: String? = null,
    val linkUrl: String? = null
)
