/*
 * Shows a dialog explaining completed invite records when the attached view is clicked.
 */
package app.invitecode.record

import android.app.AlertDialog
import android.view.View
import com.torlanix.invitecode.record.InviteCodeRecordFragment
import app.shell.R

class InviteCodeRecordCompleteHintListener(
    private val fragment: InviteCodeRecordFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(fragment.requireContext()).apply {
            setMessage(fragment.getString(R.string.invite_code_record_complete_hint))
            // A null listener means the OK button just closes the dialog.
            setPositiveButton(fragment.getString(R.string.ok), null)
        }.show()
    }
}
