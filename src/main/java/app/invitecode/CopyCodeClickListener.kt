/*
 * Copies the captured invite code to the system clipboard as plain text with no label, then shows
 * the fragment's copy toast.
 */
package app.invitecode

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.content.ContextCompat

internal class CopyCodeClickListener(
    private val owner: CodeObserver,
    private val code: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        val clipboardManager = ContextCompat.getSystemService(owner.contextView.context, ClipboardManager::class.java)
        val clipData = ClipData.newPlainText(null, code)
        // If the clipboard service is unavailable, the copy is skipped, but the toast on the next
        // line still shows.
        clipboardManager?.setPrimaryClip(clipData)
        owner.fragment.copyToast.value.show()
    }
}
