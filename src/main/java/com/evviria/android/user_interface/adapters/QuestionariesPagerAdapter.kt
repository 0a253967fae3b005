/*
 * Pages through a list of BaseFragment instances and lets callers empty it: clear() drops every
 * fragment and refreshes the pager, and getFragment returns a page without a cast.
 */
package com.evviria.android.user_interface.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.evviria.android.user_interface.BaseFragment

class QuestionariesPagerAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

    fun clear() {
        fragments.clear()
        // ViewPager throws if its adapter's count changes without this call.
        notifyDataSetChanged()
    }

    // Pages are not kept by position, so the pager drops the removed ones after clear().
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Returns the same instance as getItem, typed as BaseFragment.
     */
    fun getFragment(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
