/*
 * Feeds a ViewPager with the given fragments in list order, with the list's size as the page
 * count; FragmentStatePagerAdapter keeps only saved state for pages it removes.
 */
package com.evviria.android.user_interface.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.evviria.android.user_interface.BaseFragment

class HomePagerAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
