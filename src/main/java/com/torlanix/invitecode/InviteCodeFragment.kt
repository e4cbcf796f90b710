/*
 * Drives the invite code screen by wiring its views to a PromoViewModel. onViewCreated finds the
 * views, registers observers on the view model's LiveData, and starts a fetch only when no info is
 * held yet. The observer classes receive this fragment and its views and do the rendering. The
 * fragment itself offers the public containers, copyToast and the two button-state helpers, which
 * code holding a reference to it can reach. All observers use viewLifecycleOwner, so they stop
 * with the view and are added again when the view is rebuilt.
 */
package com.torlanix.invitecode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.invitecode.ButtonStateObserver
import app.invitecode.CodeObserver
import app.invitecode.EmptyStateObserver
import app.invitecode.FetchPromoDataCoroutine
import app.invitecode.InviteInfoObserver
import app.invitecode.InviteRecordClickListener
import app.invitecode.ProgressObserver
import app.invitecode.PromoViewModel
import app.invitecode.PromotionInfoObserver
import app.invitecode.ShareObserver
import app.ui.util.ThemeManager
import com.torlanix.R
import kotlinx.coroutines.launch

/**
 * The member's invite code for the shop's invite promotion: the code to copy or share, the promotion's period, its
 * mission and rewards, and links to the promotion's detail and to the member's invitations. Copying and inviting are
 * off once the promotion has ended; without a promotion an empty text shows.
 */
class InviteCodeFragment : Fragment() {

    /**
     * lateinit: set in onViewCreated, so reading either container before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ruleListContainer: ViewGroup
    lateinit var rewardListContainer: ViewGroup

    /**
     * Built on first access, because requireContext() throws before the fragment is attached;
     * later accesses get the same Toast.
     */
    val copyToast: Lazy<Toast> = lazy {
        Toast.makeText(requireContext(), R.string.invite_code_copied, Toast.LENGTH_SHORT)
    }

    /**
     * viewModels() scopes the view model to this fragment, so its LiveData values outlive the view
     * and a rebuilt view gets them straight away.
     */
    private val viewModel: PromoViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.title = getString(R.string.invite_code_title)
        return inflater.inflate(R.layout.invite_code_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ruleListContainer = view.findViewById(R.id.invite_code_rule_list)
        rewardListContainer = view.findViewById(R.id.invite_code_reward_list)
        val codeView = view.findViewById<TextView>(R.id.invite_code_code)
        val copyButton = view.findViewById<TextView>(R.id.invite_code_copy)
        val inviteButton = view.findViewById<TextView>(R.id.invite_code_invite)
        // With the view's lifecycle rather than the fragment's, observers are removed in
        // onDestroyView, so a rebuilt view does not stack a second set.
        val owner = viewLifecycleOwner

        viewModel.promoCode.observe(owner, CodeObserver(this, codeView, copyButton, view))
        viewModel.info.observe(
            owner,
            InviteInfoObserver(
                this,
                view.findViewById(R.id.invite_code_date),
                view.findViewById(R.id.invite_code_rule_title),
                view.findViewById(R.id.invite_code_reward_title)
            )
        )
        // info has three observers, registered one after another; each receives every value that
        // info takes.
        viewModel.info.observe(owner, ShareObserver(inviteButton, view))
        viewModel.info.observe(owner, PromotionInfoObserver(view.findViewById(R.id.invite_code_promotion_detail), view))
        viewModel.active.observe(owner, ButtonStateObserver(this, inviteButton, copyButton))
        viewModel.loading.observe(owner, ProgressObserver(view.findViewById<ProgressBar>(R.id.invite_code_progress)))
        viewModel.error.observe(
            owner,
            EmptyStateObserver(view.findViewById(R.id.invite_code_content), view.findViewById(R.id.invite_code_empty))
        )
        view.findViewById<View>(R.id.invite_code_record).setOnClickListener(InviteRecordClickListener(this, view))

        // Fetches only while no info is held. A rebuilt view reuses loaded data, but if an earlier
        // load left info null, the new view fetches again.
        if (viewModel.info.value == null) {
            // Set synchronously, before the coroutine is launched.
            viewModel.loadingData.value = true
            // lifecycleScope belongs to the fragment, not its view, so the fetch keeps running
            // while only the view is torn down.
            lifecycleScope.launch { FetchPromoDataCoroutine(true, viewModel).run() }
        }
    }

    /** Makes [textView] a button that works, in the shop's theme colour. */
    fun activateTextView(textView: TextView) {
        // isEnabled governs whether clicks are accepted; the colour change only shows that state.
        textView.isEnabled = true
        textView.setTextColor(
            ThemeManager.getInstance().getThemeColor(ContextCompat.getColor(textView.context, R.color.cms_color_regularRed))
        )
    }

    /** Makes [textView] a button that does not work, greyed out. */
    fun deactivateTextView(textView: TextView) {
        // Disabling stops clicks; the grey colour alone would not.
        textView.isEnabled = false
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.btn_common_disabled))
    }
}
