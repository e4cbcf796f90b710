package app.shell

/** What a CMS page's retail store selector asks of its page: the floating toolbox and the store bubble hint. */
interface CustomPageListener {
    /**
     * Only hides; this interface has no call that shows the toolbox again.
     */
    fun hideFloatingToolbox()

    fun showBubbleHint()

    fun hideBubbleHint()

    /** Shows the selected store's name in the bubble hint. */
    fun showStoreName(message: String)
}
