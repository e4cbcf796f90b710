package app.invitecode

import android.view.View
import androidx.lifecycle.Observer

internal class EmptyStateObserver<T>(
    private val contentView: View,
    private val emptyView: View
) : Observer<T> {

    override fun onChanged(isEmpty: T) {
        if (isEmpty as Boolean) {
            contentView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }
}
