/*
 * Keeps the invite and copy buttons in step with a boolean LiveData. True activates both through
 * the fragment, and false deactivates both.
 */
package app.invitecode

import android.widget.TextView
import androidx.lifecycle.Observer
import com.torlanix.invitecode.InviteCodeFragment

internal class ButtonStateObserver(
    private val fragment: InviteCodeFragment,
    private val inviteButton: TextView,
    private val copyButton: TextView
) : Observer<Boolean> {

    /**
     * Both buttons always get the same state, and the styling is done by the fragment's activate
     * and deactivate methods.
     */
    override fun onChanged(isActive: Boolean) {
        if (isActive) {
            fragment.activateTextView(inviteButton)
            fragment.activateTextView(copyButton)
        } else {
            fragment.deactivateTextView(inviteButton)
            fragment.deactivateTextView(copyButton)
        }
    }
}
