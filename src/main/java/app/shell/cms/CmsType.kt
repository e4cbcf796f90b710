package app.shell.cms

/** The kind of CMS page: the shop's home page, a hidden page, or a custom page. */
enum class CmsType {
    /**
     * Anything that uses ordinal depends on this order, so append new kinds at the end.
     */
    Index,
    Hidden,
    CustomType
}
