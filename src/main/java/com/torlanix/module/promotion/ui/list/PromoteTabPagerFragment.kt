package com.torlanix.module.promotion.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torlanix.module.promotion.R

/**
 * Pages under tabs: each tab added with [addTab] shows a page fragment, made by class name; [onPageSelected] is told
 * which page the shopper turned to. The progress bar covers the pages while the tabs load.
 */
open class PromoteTabPagerFragment : Fragment() {

    lateinit var mProgressBar: ProgressBar
    lateinit var tabLayout: TabLayout
    var viewPager: ViewPager? = null
    lateinit var pagerAdapter: PromoteTabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.title = getString(R.string.promotion_discount_actionbar_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.promote_tab_pager_fragment, container, false)
        mProgressBar = view.findViewById(R.id.promote_tab_progress)
        tabLayout = view.findViewById(R.id.promote_tab_layout)
        pagerAdapter = PromoteTabPagerAdapter(requireContext(), childFragmentManager)
        viewPager = view.findViewById<ViewPager>(R.id.promote_tab_viewpager).also { pager ->
            pager.adapter = pagerAdapter
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    this@PromoteTabPagerFragment.onPageSelected(position)
                }
            })
        }
        return view
    }

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    /** Adds a tab titled [title] whose page is a [fragmentClassName]; the pager shows it once told of the change. */
    fun addTab(title: String, fragmentClassName: String) {
        pagerAdapter.titles.add(title)
        pagerAdapter.fragmentClassNames.add(fragmentClassName)
    }

    /** The page at [position] is now shown. */
    open fun onPageSelected(position: Int) {
    }
}
