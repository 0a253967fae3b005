/*
 * Supplies a ViewPager with fragments from the given list by index; FragmentStatePagerAdapter may
 * destroy pages that are off screen and keep only their saved state.
 */
package com.evviria.android.user_interface.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.evviria.android.user_interface.BaseFragment

class BookingPagerAdapter(fragmentManager: FragmentManager?, private val fragments: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
