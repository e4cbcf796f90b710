package com.torlanix.data.model.category

import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.salepage.SalePageShort

/** One page of a category's sale pages, the number of all that match, and the category's header picture, if any. */
data class SalePageListData(
    val totalSize: Int = 0,
    val salePageList: List<SalePageShort>? = null,
    val layoutTemplate: LayoutTemplateData? = null
)
