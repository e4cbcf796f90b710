/*
 * Sets up the invitation records screen. A ViewPager2 takes its pages from
 * InviteCodeRecordPagerHost, and TabLayoutMediator links a TabLayout to it, with
 * InviteCodeRecordTabConfigurator, given the same host, configuring each tab. A click on the
 * complete hint goes to InviteCodeRecordCompleteHintListener. Records are fetched into this
 * fragment's InviteCodeRecordViewModel, which InviteCodeRecordListFragment reads through its
 * parent fragment.
 */
package com.torlanix.invitecode.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.invitecode.record.InviteCodeRecordCompleteHintListener
import app.invitecode.record.InviteCodeRecordFetchCoroutine
import app.invitecode.record.InviteCodeRecordTabConfigurator
import app.invitecode.record.InviteCodeRecordViewModel
import app.invitecode.record.pager.InviteCodeRecordPagerHost
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torlanix.R
import kotlinx.coroutines.launch

/** The member's invitations under two tabs, in progress and completed, with the hint of when one is complete. */
class InviteCodeRecordFragment : Fragment() {

    private val viewModel: InviteCodeRecordViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.title = getString(R.string.invite_code_record_title)
        return inflater.inflate(R.layout.invite_code_record_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = InviteCodeRecordPagerHost(this)
        val pager = view.findViewById<ViewPager2>(R.id.invite_code_record_pager)
        // The adapter is set before the mediator is attached, because attach() requires the pager
        // to have an adapter.
        pager.adapter = host
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.invite_code_record_tabs), pager, InviteCodeRecordTabConfigurator(host))
            .attach()
        view.findViewById<View>(R.id.invite_code_record_complete_hint)
            .setOnClickListener(InviteCodeRecordCompleteHintListener(this))
        // Fetches only when no records are held, so a rebuilt view reuses the list already loaded.
        if (viewModel.records.value == null) {
            lifecycleScope.launch { InviteCodeRecordFetchCoroutine(viewModel).run() }
        }
    }
}
