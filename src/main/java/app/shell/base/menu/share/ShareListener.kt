package app.shell.base.menu.share

/** Told when the shopper picks a screen's share menu item. */
interface ShareListener {
    fun onShare()
}
