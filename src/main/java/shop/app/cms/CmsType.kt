package shop.app.cms

/** The CMS product card components, by the kind of page they are on (a product card tracks and adds to cart by it). */
enum class CmsType {
    CMS_CUSTOM_PAGE_CMS_PRODUCT_COMPONENT,
    CMS_HIDDEN_PAGE_CMS_PRODUCT_COMPONENT,
    CMS_FAVORITE_HOMEPAGE_CMS_PRODUCT_COMPONENT
}
