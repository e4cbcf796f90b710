package app.shell.base.request

import app.cms.loader.CmsFragmentLoader

/** What a CMS page request tells its screen: the page's title and description, or the error. */
class CmsRequestCallback(private val loader: CmsFragmentLoader) {

    fun onPageLoaded(title: String, pageDesc: String) {
        loader.pageView?.apply {
            setTitle(title)
            setPageDesc(pageDesc)
        }
    }

    fun onError(message: String) {
        loader.pageView?.showErrorDialog(message)
    }
}
