/*
 * Switches between the content and empty views from a boolean. True hides the content and shows
 * the empty view, and false does the reverse.
 */
package app.invitecode

import android.view.View
import androidx.lifecycle.Observer

internal class EmptyStateObserver(
    private val contentView: View,
    private val emptyView: View
) : Observer<Boolean> {

    /**
     * Exactly one of the two views is visible after each change, and GONE also frees the hidden
     * view's layout space.
     */
    override fun onChanged(isEmpty: Boolean) {
        if (isEmpty) {
            contentView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }
}
