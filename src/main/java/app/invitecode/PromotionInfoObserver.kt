/*
 * On each info emission, rebinds the text view so that a click opens that info's promotion
 * details.
 */
package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class PromotionInfoObserver(
    private val textView: TextView,
    val view: View
) : Observer<InviteInfoDataWrapper> {
    override fun onChanged(t: InviteInfoDataWrapper) {
        textView.setOnClickListener(PromotionDetailClickListener(this, t))
    }
}
