package com.torlanix.invitecode.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.invitecode.detail.InviteCodeDetailFetchCoroutine
import app.invitecode.detail.InviteCodeDetailObserver
import app.invitecode.detail.InviteCodeDetailViewModel
import com.torlanix.R
import kotlinx.coroutines.launch

/**
 * The detail of an invite promotion (the argument [ARG_PROMOTION_ID]): its name, period and description, the rules
 * the invited friend's order must meet and what the inviter is given.
 */
class InviteCodeDetailFragment : Fragment() {

    private val viewModel: InviteCodeDetailViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.invite_code_detail_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.detailLiveData.observe(
            viewLifecycleOwner,
            InviteCodeDetailObserver(
                this,
                view.findViewById(R.id.invite_code_detail_title),
                view.findViewById(R.id.invite_code_detail_date),
                view.findViewById(R.id.invite_code_detail_description),
                view.findViewById(R.id.invite_code_detail_purchasing_rules),
                view.findViewById(R.id.invite_code_detail_shopping_rules)
            )
        )
        if (viewModel.detailLiveData.value == null) {
            lifecycleScope.launch { InviteCodeDetailFetchCoroutine(true, viewModel, promotionId()).fetchDetailInfo() }
        }
    }

    /** The promotion's id: a number argument, or the text of a link's query. */
    private fun promotionId(): Long {
        val args = arguments ?: return 0L
        return args.getString(ARG_PROMOTION_ID)?.toLongOrNull() ?: args.getLong(ARG_PROMOTION_ID)
    }

    companion object {
        const val ARG_PROMOTION_ID = "promotionId"
    }
}
