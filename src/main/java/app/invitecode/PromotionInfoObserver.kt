package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

internal class PromotionInfoObserver<T>(
    private val textView: TextView,
    val view: View
) : Observer<T> {
    override fun onChanged(t: T) {
        textView.setOnClickListener(PromotionDetailClickListener(this, t as InviteInfoDataWrapper))
    }
}
