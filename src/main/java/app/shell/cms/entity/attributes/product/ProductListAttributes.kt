package app.shell.cms.entity.attributes.product

import app.shell.cms.entity.attributes.CmsModuleAttributes
import app.shell.cms.entity.item.ProductListItem
import com.torlanix.data.model.cms.model.data.CmsSpaceInfo

/** The attributes of a product list module, read from its raw JSON: title, picture ratio (height/width), spacing. */
class ProductListAttributes(
    val title: String? = null,
    val imageRatio: Double? = null,
    val spaceInfo: CmsSpaceInfo? = null
) : CmsModuleAttributes<ProductListItem>
