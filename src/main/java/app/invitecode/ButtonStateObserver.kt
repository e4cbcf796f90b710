package app.invitecode

import android.widget.TextView
import androidx.lifecycle.Observer
import com.torlanix.invitecode.InviteCodeFragment

internal class ButtonStateObserver<T>(
    private val fragment: InviteCodeFragment,
    private val inviteButton: TextView,
    private val copyButton: TextView
) : Observer<T> {

    override fun onChanged(isActive: T) {
        if (isActive as Boolean) {
            fragment.activateTextView(inviteButton)
            fragment.activateTextView(copyButton)
        } else {
            fragment.deactivateTextView(inviteButton)
            fragment.deactivateTextView(copyButton)
        }
    }
}
