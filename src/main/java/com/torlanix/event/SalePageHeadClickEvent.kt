package com.torlanix.event

import com.torlanix.data.model.layout.LayoutTemplateData

/** The shopper clicked the header picture of a sale page list. */
class SalePageHeadClickEvent(@JvmField val mLayoutTemplateData: LayoutTemplateData?)
