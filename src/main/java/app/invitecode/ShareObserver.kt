package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class ShareObserver<T>(
    private val shareView: TextView,
    val containerView: View
) : Observer<T> {
    override fun onChanged(t: T) {
        shareView.setOnClickListener(ShareClickListener(this, t as InviteInfoDataWrapper))
    }
}
