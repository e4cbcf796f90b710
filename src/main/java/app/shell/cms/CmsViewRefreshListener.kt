package app.shell.cms

/** Told when a CMS page view has (re)loaded its page. */
interface CmsViewRefreshListener {
    fun refreshPage()
}
