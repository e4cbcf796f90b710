/*
 * Shows the promotion list as a tab pager, takes its optional tabs from a server call and reports
 * tab views to analytics. onActivityCreated shows the progress bar, themes the tab colors and
 * observes promotionTabs. That LiveData fetches the shop's tab list, and setupTabs then adds two
 * fixed tabs plus any tabs the server defines and binds the tab layout. Page tracking in
 * onPageSelected runs only after onViewStateRestored has set stateRestored. It is triggered after
 * setup, through onPageSelected and on each resume.
 */
package com.torlanix.module.promotion.ui.list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import com.torlanix.R as AppR
import api.coroutines.ApiClientCoroutines
import app.shell.core.config.AppConfig
import app.ui.util.ThemeManager
import com.torlanix.data.model.promotion.PromotionTab
import com.torlanix.data.model.promotion.PromotionTabType
import com.torlanix.module.promotion.R
import app.base.common.tracking.LoginTracking

class PromoteTabFragment : PromoteTabPagerFragment() {

    /**
     * Set in onViewStateRestored; until then onPageSelected returns without tracking.
     */
    var stateRestored: Boolean = false

    /**
     * The liveData block starts when its observer first becomes active. A failed call is logged
     * and turned into an empty list, so setupTabs still adds the two fixed tabs, and the finally
     * hides the progress bar on success and on failure alike.
     */
    val promotionTabs: LiveData<List<PromotionTab>> = liveData {
        try {
            val promotionTabList = ApiClientCoroutines
                .getPromotionTabList(AppConfig.getShopId())
            // Missing data and a missing tab list both become an empty list.
            val tabList = promotionTabList.data?.tabList.orEmpty()
            emit(tabList)
        } catch (e: Exception) {
            LoginTracking.logException(e)
            emit(emptyList())
        } finally {
            mProgressBar.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressBar.visibility = View.VISIBLE

        // The resource colors pass through ThemeManager to give the selected and unselected tab
        // colors, and the accent result colors both the indicator and the selected tab text.
        val tabSelectColor = ThemeManager.getInstance().getAccentColor(
            resources.getColor(AppR.color.cms_color_regularRed, context?.theme)
        )
        tabLayout.setSelectedTabIndicatorColor(tabSelectColor)

        val tabUnSelectColor = ThemeManager.getInstance().getNormalColor(
            resources.getColor(AppR.color.cms_color_black_20, context?.theme)
        )
        tabLayout.setTabTextColors(
            tabUnSelectColor,
            ThemeManager.getInstance().getAccentColor(
                resources.getColor(AppR.color.cms_color_regularRed, context?.theme)
            )
        )

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        this.promotionTabs.observe(
            this.viewLifecycleOwner,
            Observer { promotionTabList ->
                setupTabs(promotionTabList)
            }
        )
    }

    /**
     * The class name at position is instantiated as a throwaway Fragment only to test its type, so
     * position must lie within fragmentClassNames. Three tab types log both trackGaEvent and
     * trackFaEvent, the region tab logs only trackFaEvent, and any other class logs nothing.
     */
    override fun onPageSelected(position: Int) {
        if (!stateRestored) {
            return
        }
        val currentFragmentClass = pagerAdapter.fragmentClassNames[position]
        val fragment = Fragment.instantiate(pagerAdapter.context, currentFragmentClass)
        when {
            fragment is PromotionDiscountNewestListFragment -> {
                LoginTracking.trackGaEvent(
                    getString(AppR.string.ga_category_promotion_discount_list),
                    getString(AppR.string.ga_action_promotion_discount_list_change_tab),
                    getString(AppR.string.ga_label_promotion_discount_list_newest_tab)
                )

                LoginTracking.trackFaEvent(
                    getString(R.string.fa_promotion_list),
                    getString(R.string.promotion_discount_actionbar_title),
                    getString(R.string.fa_promotion_list_tab_new),
                    false
                )
            }
            fragment is PromotionDiscountComingToEndListFragment -> {
                LoginTracking.trackGaEvent(
                    getString(AppR.string.ga_category_promotion_discount_list),
                    getString(AppR.string.ga_action_promotion_discount_list_change_tab),
                    getString(AppR.string.ga_label_promotion_discount_list_coming_to_end_tab)
                )

                LoginTracking.trackFaEvent(
                    getString(R.string.fa_promotion_list),
                    getString(R.string.promotion_discount_actionbar_title),
                    getString(R.string.fa_promotion_list_tab_come_to_end),
                    false
                )
            }
            fragment is PromotionDiscountCrmLoyaltyFragment -> {
                LoginTracking.trackGaEvent(
                    getString(AppR.string.ga_category_promotion_discount_list),
                    getString(AppR.string.ga_action_promotion_discount_list_change_tab),
                    getString(AppR.string.ga_label_promotion_discount_list_member_loyalty_tab)
                )

                LoginTracking.trackFaEvent(
                    getString(R.string.fa_promotion_list),
                    getString(R.string.promotion_discount_actionbar_title),
                    getString(R.string.fa_promotion_list_tab_crm),
                    false
                )
            }
            fragment is PromotionRegionDiscountListFragment -> {
                LoginTracking.trackFaEvent(
                    getString(R.string.fa_promotion_list),
                    getString(R.string.promotion_discount_actionbar_title),
                    getString(R.string.fa_promotion_list_tab_region),
                    false
                )
            }
        }
    }

    /**
     * Tab order is fixed whatever the list order: newest, coming to end, then the loyalty tab,
     * then the region tab. The last two are added only if some entry has that type and take the
     * first such entry's text as their title. For example [Region, CrmMemberTierTotalPrice] gives
     * four tabs with loyalty third, while a null or empty list gives just the first two.
     */
    private fun setupTabs(
        promotionTabList: List<PromotionTab>?
    ) {
        addTab(
            getString(R.string.promotion_discount_header_newest),
            PromotionDiscountNewestListFragment::class.java.name
        )
        addTab(
            getString(R.string.promotion_discount_header_coming_to_end),
            PromotionDiscountComingToEndListFragment::class.java.name
        )

        promotionTabList?.firstOrNull { it.type == PromotionTabType.CrmMemberTierTotalPrice }
            ?.also {
                addTab(
                    it.text,
                    PromotionDiscountCrmLoyaltyFragment::class.java.name
                )
            }

        promotionTabList?.firstOrNull { it.type == PromotionTabType.Region }
            ?.also {
                addTab(
                    it.text,
                    PromotionRegionDiscountListFragment::class.java.name
                )
            }

        // The adapter is notified before the tab layout is bound, so the layout builds its tabs
        // from the new page count; the current page, or 0 with no pager, is then tracked directly.
        pagerAdapter.notifyDataSetChanged()
        tabLayout.setupWithViewPager(viewPager)
        onPageSelected(viewPager?.currentItem ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // Tracks the visible tab again each time the screen resumes, but only once tabs exist, so
        // a resume before setupTabs has run logs nothing.
        viewPager?.adapter?.also {
            if (it.count > 0) {
                onPageSelected(viewPager?.currentItem ?: 0)
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Tracking through onPageSelected is enabled from here on; this class never sets the flag
        // back to false.
        stateRestored = true
    }
}
