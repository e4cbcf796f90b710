package com.torlanix.data.model.cms

/**
 * The CMS module kinds, named as the module ids the backend sends.
 */
enum class CmsModuleEnum {
    /**
     * The names must match the backend's module ids exactly; a renamed constant no longer matches.
     */
    BlankSpace,
    Divider,
    Separator,
    SingleBanner,
    DoubleBanner,
    TripleBanner,
    CarouselBanner,
    GridBanner,
    ProductList,
    ProductGrid,
    Title,
    Text,
    Navigation,
    NavigationList,
    Activity,
    Video
}
