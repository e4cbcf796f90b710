package app.shell.cms

/** The screen of a CMS page: told the page's title and description once loaded, or why it could not be. */
interface CustomPageView {
    fun setTitle(title: String)

    fun setPageDesc(desc: String)

    fun showErrorDialog(message: String)
}
