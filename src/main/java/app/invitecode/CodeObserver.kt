/*
 * Shows each emitted invite code in the code view and rebinds the copy button so that it copies
 * that code.
 */
package app.invitecode

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.torlanix.invitecode.InviteCodeFragment

internal class CodeObserver(
    val fragment: InviteCodeFragment,
    private val codeView: TextView,
    private val copyButton: TextView,
    val contextView: View
) : Observer<String> {

    override fun onChanged(code: String) {
        codeView.text = code
        // Each emission creates a new listener that holds the latest code and replaces the
        // previous one.
        copyButton.setOnClickListener(CopyCodeClickListener(this, code))
    }
}
