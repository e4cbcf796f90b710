package app.invitecode.record.pager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torlanix.invitecode.record.InviteCodeRecordListFragment

/** The two pages of the invitations: those in progress (0), then those completed (1). */
class InviteCodeRecordPagerHost(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val context: Context = fragment.requireContext()

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = InviteCodeRecordListFragment.newInstance(position == 1)
}
