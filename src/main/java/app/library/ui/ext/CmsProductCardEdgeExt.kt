package app.library.ui.ext

import com.torlanix.data.model.cms.model.data.CmsProductCardEdge

/** A picture's height-to-width ratio as a product card's edge. */
fun Double.toCmsProductCardEdge(): CmsProductCardEdge = CmsProductCardEdge(this)
