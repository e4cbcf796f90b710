package app.shell.cms

/** A CMS page view as its screen drives it. */
interface CmsPresenter {
    fun scrollToTop()

    /** Loads the page again. */
    fun onRefresh()

    fun onResume()

    fun onStop()
}
