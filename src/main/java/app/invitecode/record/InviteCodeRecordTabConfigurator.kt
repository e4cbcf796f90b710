/*
 * Sets the tab titles for the invite code record pager, reading each string through the host's
 * context.
 */
package app.invitecode.record

import app.invitecode.record.pager.InviteCodeRecordPagerHost
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.shell.R

class InviteCodeRecordTabConfigurator(
    private val host: InviteCodeRecordPagerHost,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Only position 0 gets the processing title; every other position, such as 1, gets the
        // completed title.
        tab.text = if (position == 0) {
            host.context.getString(R.string.invite_code_record_processing_list_title)
        } else {
            host.context.getString(R.string.invite_code_record_complete_list_title)
        }
    }
}
