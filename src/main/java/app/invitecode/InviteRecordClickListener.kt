package app.invitecode

import android.view.View
import app.route.FragmentRoute
import com.torlanix.invitecode.InviteCodeFragment
import com.torlanix.invitecode.record.InviteCodeRecordFragment

internal class InviteRecordClickListener(
    fragment: InviteCodeFragment,
    private val view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Navigates with the stored view's context, not the clicked one
        FragmentRoute.of(InviteCodeRecordFragment::class.java).navigate(this.view.context)
    }
}
