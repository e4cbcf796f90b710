/*
 * On each info emission, rebinds the share view with a listener holding that info, so sharing uses
 * the latest description and URL.
 */
package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class ShareObserver(
    private val shareView: TextView,
    val containerView: View
) : Observer<InviteInfoDataWrapper> {
    override fun onChanged(t: InviteInfoDataWrapper) {
        shareView.setOnClickListener(ShareClickListener(this, t))
    }
}
