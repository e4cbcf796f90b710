package app.shell.cms.entity.attributes.product

import app.shell.cms.entity.attributes.CmsModuleAttributes
import app.shell.cms.entity.item.ProductGridItem

/** The attributes of a product grid module, read from its raw JSON. */
class ProductGridAttributes : CmsModuleAttributes<ProductGridItem>
