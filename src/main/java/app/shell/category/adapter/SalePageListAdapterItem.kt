package app.shell.category.adapter

import com.torlanix.data.model.layout.LayoutTemplateData

/** The header item of a category's sale page list: the category's picture. */
class SalePageListAdapterItem(val template: LayoutTemplateData, val categoryId: Int)
