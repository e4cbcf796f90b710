/*
 * Lists one tab's share of the member's invitations. newInstance stores whether the tab shows
 * completed invitations. onViewCreated filters, by that flag, the records in the view model that
 * belongs to the parent fragment. Nothing is fetched here; the fragment only reacts to each new
 * list. RecordAdapter holds the filtered list, and RecordViewHolder fills a row with the invitee's
 * name and a line that differs for completed and pending invitations.
 */
package com.torlanix.invitecode.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.invitecode.record.InviteCodeRecordViewModel
import com.torlanix.R
import com.torlanix.data.model.invitecode.InviteHistoryResponse
import h.a.g.q.datetime.DateFormats
import java.util.TimeZone

/**
 * One tab of [InviteCodeRecordFragment]: its invitations that are completed, or those still in progress, from the
 * records the parent loaded.
 */
class InviteCodeRecordListFragment : Fragment() {

    /**
     * The owner lambda makes every tab share the parent's InviteCodeRecordViewModel;
     * requireParentFragment() throws if this fragment is not nested in another.
     */
    private val viewModel: InviteCodeRecordViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.invite_code_record_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments() throws if the fragment was created without the bundle that
        // newInstance sets.
        val completed = requireArguments().getBoolean(ARG_COMPLETED)
        val adapter = RecordAdapter()
        view.findViewById<RecyclerView>(R.id.invite_code_record_list).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        // The lambda runs for the current value and each later one, so the progress view stays
        // visible until the first list arrives.
        viewModel.records.observe(viewLifecycleOwner) { records ->
            adapter.records = records.filter { it.isCompleted == completed }
            view.findViewById<View>(R.id.invite_code_record_progress).visibility = View.GONE
            // The empty view depends only on this tab's filtered list, so it can show while the
            // other tab has records.
            view.findViewById<View>(R.id.invite_code_record_empty).visibility =
                if (adapter.records.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private class RecordAdapter : RecyclerView.Adapter<RecordViewHolder>() {
        var records: List<InviteHistoryResponse.InviteHistory> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecordViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.invite_code_record_list_item, parent, false)
        )

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) = holder.bind(records[position])

        override fun getItemCount() = records.size
    }

    private class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.invite_code_record_item_name)
        private val info: TextView = view.findViewById(R.id.invite_code_record_item_info)

        fun bind(record: InviteHistoryResponse.InviteHistory) {
            name.text = record.inviteeName
            // Completed rows show the completion date and the reward; other rows show the date of
            // the invitation.
            info.text = if (record.isCompleted) {
                itemView.context.getString(
                    R.string.invite_code_record_completed_at, date(record.completeDateTime?.timeLong), record.reward.orEmpty()
                )
            } else {
                itemView.context.getString(R.string.invite_code_record_invited_at, date(record.inviteDateTime?.timeLong))
            }
        }

        /**
         * A null time gives an empty string, so a record without a date still binds; otherwise it
         * is formatted in the device's default time zone.
         */
        private fun date(timeMillis: Long?): String =
            timeMillis?.let { DateFormats.format(it, DateFormats.getDisplayFormat(), TimeZone.getDefault()) }.orEmpty()
    }

    companion object {
        private const val ARG_COMPLETED = "com.torlanix.invitecode.record.completed"

        @JvmStatic
        fun newInstance(completed: Boolean): InviteCodeRecordListFragment = InviteCodeRecordListFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_COMPLETED, completed) }
        }
    }
}
