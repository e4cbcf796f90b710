package app.invitecode.record

import android.app.AlertDialog
import android.view.View
import app.shell.AppStringIds
import com.torlanix.invitecode.record.InviteCodeRecordFragment

class InviteCodeRecordCompleteHintListener(
    private val fragment: InviteCodeRecordFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(fragment.requireContext()).apply {
            setMessage(fragment.getString(AppStringIds.invite_code_record_complete_hint))
            setPositiveButton(fragment.getString(AppStringIds.ok), null)
        }.show()
    }
}
