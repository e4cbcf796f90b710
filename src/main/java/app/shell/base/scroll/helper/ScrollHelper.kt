package app.shell.base.scroll.helper

import android.view.View

/**
 * Asks its [listener] for more of a list when the shopper has scrolled to within [THRESHOLD] items of its end, once
 * for each length of the list; [loadingView], when given, shows while more is asked for.
 */
class ScrollHelper(private val listener: Listener, private val loadingView: View?) {

    /** Loads the next part of the list. */
    interface Listener {
        fun loadMore()
    }

    /** The list's length when more was last asked for; -1 when nothing is asked for. */
    private var requestedAt = -1

    /** The list scrolled: [lastVisible] is the last position shown of its [itemCount]. */
    fun onScrolled(lastVisible: Int, itemCount: Int) {
        if (itemCount == 0 || lastVisible < itemCount - 1 - THRESHOLD || requestedAt == itemCount) {
            return
        }
        requestedAt = itemCount
        loadingView?.visibility = View.VISIBLE
        listener.loadMore()
    }

    /** The list has loaded again: it may ask for more from its new end. */
    fun hideLoading() {
        requestedAt = -1
        loadingView?.visibility = View.GONE
    }

    companion object {
        const val THRESHOLD = 2
    }
}
