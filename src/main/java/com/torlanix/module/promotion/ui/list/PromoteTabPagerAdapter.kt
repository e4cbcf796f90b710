/*
 * Builds each page by instantiating the fragment class named at that position through the fragment
 * manager's FragmentFactory, and titles it from the same index of titles. The page count follows
 * fragmentClassNames, so titles must be at least as long.
 */
package com.torlanix.module.promotion.ui.list

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The pages of [PromoteTabPagerFragment]: one fragment of each class name, titled by its tab. */
class PromoteTabPagerAdapter(
    val context: Context,
    private val fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragmentClassNames: MutableList<String> = mutableListOf()
    val titles: MutableList<String> = mutableListOf()

    /**
     * Each call makes a new fragment.
     */
    override fun getItem(position: Int): Fragment =
        fragmentManager.fragmentFactory.instantiate(context.classLoader, fragmentClassNames[position])

    override fun getCount(): Int = fragmentClassNames.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
