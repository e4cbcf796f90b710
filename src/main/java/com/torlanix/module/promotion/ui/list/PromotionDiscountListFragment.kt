/*
 * Loads the promotions of one list type whenever its view is created. A coroutine on the view's
 * lifecycle asks the backend for the shop's list, then hides the progress, fills the adapter and
 * shows the empty text when nothing came. Subclasses only set listType. Each row shows a name, a
 * date range and a rule text.
 */
package com.torlanix.module.promotion.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.coroutines.ApiClientCoroutines
import app.base.common.tracking.LoginTracking
import app.shell.core.config.AppConfig
import app.ui.util.buildPromotionText
import com.torlanix.data.model.promotion.PromotionListResponse
import com.torlanix.module.promotion.R
import h.a.g.q.datetime.DateRangeBuilder
import kotlinx.coroutines.launch

/**
 * One tab of the promotion list: the promotions of its [listType], each with its name, period and discount rules, as
 * the backend orders them; a text when there are none (or they could not be loaded).
 */
abstract class PromotionDiscountListFragment : Fragment() {

    /** The list the backend is asked for (listType). */
    abstract val listType: String

    /**
     * The adapter belongs to the fragment, not the view, so a recreated view attaches the same
     * adapter and loads the list again.
     */
    private val adapter = PromotionAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.promotion_discount_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = view.findViewById<RecyclerView>(R.id.promotion_discount_list)
        val emptyView = view.findViewById<View>(R.id.promotion_discount_list_empty)
        val progressBar = view.findViewById<View>(R.id.promotion_discount_list_progress)
        listView.layoutManager = LinearLayoutManager(view.context)
        listView.adapter = adapter
        // The view's lifecycle scope cancels the load when the view is destroyed, so the views
        // found above are not touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            val promotions = try {
                // A response with null data or a null list gives an empty list.
                ApiClientCoroutines.getPromotionList(AppConfig.getShopId(), listType).data?.promotionList.orEmpty()
            } catch (e: Exception) {
                LoginTracking.logException(e)
                // A failed request is logged and then shown the same way as an empty list.
                emptyList()
            }
            // The progress is hidden in every case, including failure, before the rows or the
            // empty text appear.
            progressBar.visibility = View.GONE
            adapter.promotions = promotions
            emptyView.visibility = if (promotions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private class PromotionAdapter : RecyclerView.Adapter<PromotionViewHolder>() {
        var promotions: List<PromotionListResponse.Promotion> = emptyList()
            set(value) {
                field = value
                // Each new list rebinds every row, since the adapter does not compare the old and
                // new lists.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PromotionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.promotion_discount_list_item, parent, false)
        )

        override fun onBindViewHolder(holder: PromotionViewHolder, position: Int) = holder.bind(promotions[position])

        override fun getItemCount() = promotions.size
    }

    private class PromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.promotion_discount_item_title)
        private val period: TextView = view.findViewById(R.id.promotion_discount_item_period)
        private val rules: TextView = view.findViewById(R.id.promotion_discount_item_rules)

        fun bind(promotion: PromotionListResponse.Promotion) {
            title.text = promotion.name
            // A missing start or end time is passed as 0.
            period.text = DateRangeBuilder(
                promotion.startDateTime?.timeLong ?: 0L,
                promotion.endDateTime?.timeLong ?: 0L
            ).addTime().toString()
            // The rule text comes from buildPromotionText, using the item's context.
            rules.text = buildPromotionText(itemView.context, promotion.rule)
        }
    }
}
