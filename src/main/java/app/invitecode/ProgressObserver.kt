/*
 * Shows the progress bar while the value is true and removes it from the layout with GONE when it
 * is false.
 */
package app.invitecode

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer

internal class ProgressObserver(
    private val progressBar: ProgressBar
) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        progressBar.visibility = if (t) View.VISIBLE else View.GONE
    }
}
