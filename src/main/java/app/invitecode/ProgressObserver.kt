package app.invitecode

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer

internal class ProgressObserver<T>(
    private val progressBar: ProgressBar
) : Observer<T> {
    override fun onChanged(t: T) {
        progressBar.visibility = if (t as Boolean) View.VISIBLE else View.GONE
    }
}
