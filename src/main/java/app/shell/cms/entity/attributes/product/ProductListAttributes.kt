package app.shell.cms.entity.attributes.product

import app.shell.cms.entity.attributes.CmsModuleAttributes
import app.shell.cms.entity.item.ProductListItem

/** The attributes of a product list module, read from its raw JSON. */
class ProductListAttributes : CmsModuleAttributes<ProductListItem>
