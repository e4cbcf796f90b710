package com.torlanix.data.model.cms.model.data

/**
 * The height-to-width ratio of a product card's image.
 */
data class CmsProductCardEdge(val heightWidthRatio: Double)
