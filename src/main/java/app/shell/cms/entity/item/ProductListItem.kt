package app.shell.cms.entity.item

/** One product of a product list module, read from its raw JSON. */
class ProductListItem : CmsProductItem()
