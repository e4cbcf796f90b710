package app.shell.cms.entity.item

/** One product of a product grid module, read from its raw JSON. */
class ProductGridItem : CmsProductItem()
