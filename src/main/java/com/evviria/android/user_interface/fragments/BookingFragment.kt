/*
 * Builds the bookings screen: a ViewPager of three child fragments (ongoing, past, upcoming)
 * linked to a TabLayout whose tabs get custom title views. initUI must create the adapter and call
 * setupWithViewPager before setupTabs runs. setupTabs fetches tabs 0 to 2 by index, and those tabs
 * exist only after the tab layout has been filled from the adapter. The adapter receives the child
 * fragment manager, so the pages are nested inside this fragment.
 */
package com.evviria.android.user_interface.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.BookingPagerAdapter

import kotlinx.android.synthetic.main.fragment_bookings.view.*
import kotlinx.android.synthetic.main.item_custom_tab.view.*

import java.util.ArrayList

class BookingFragment : BaseFragment() {

    internal  lateinit var view: View

    private lateinit var pagerAdapter: BookingPagerAdapter

    private lateinit var fragments:ArrayList<BaseFragment>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_bookings, container, false)
        initUI()
        return view
    }

    private fun initUI() {


        setUpToolbar(view)
        val title = getString(R.string.booking)
        updateToolbarTitle(title)


        // Asks the host activity to rebuild its options menu for this screen.
        activity?.invalidateOptionsMenu()
        setupMenu()



        // The order of insertion sets each page index: 0 ongoing, 1 past, 2 upcoming. This must
        // match the titles assigned in setupTabs.
        fragments = ArrayList()

        fragments.add(BookingOngoingFragment())
        fragments.add(BookingPastFragment())
        fragments.add(BookingUpcomingFragment())

        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        pagerAdapter = BookingPagerAdapter(childFragmentManager, fragments)

        view.pager.adapter = pagerAdapter


        // With three pages the limit is 2, so every page stays alive once loaded and switching
        // tabs does not recreate it.
        view.pager.offscreenPageLimit = pagerAdapter.count - 1

        // Creates one tab per adapter page; setupTabs then replaces each tab's view with a custom
        // one.
        view.tab_layout.setupWithViewPager(view.pager)



        setupTabs()

    }


    private fun setupTabs() {

        // Each tab inflates its own item_custom_tab view with no parent, because one view cannot
        // be attached to two tabs.
        val tabOne = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.item_custom_tab,
            null,
            false
        )
        val tabSecond = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.item_custom_tab,
            null,
            false
        )
        val tabThird = (mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.item_custom_tab,
            null,
            false
        )

        // The titles follow the page order from initUI: index 0 ongoing, 1 past, 2 upcoming.
        tabOne.tv_title.text = getString(R.string.ongoing)
        tabSecond.tv_title.text = getString(R.string.past)
        tabThird.tv_title.text = getString(R.string.upcoming)

        // getTabAt returns null for an index that does not exist, so these assertions throw if the
        // adapter has fewer than three pages.
        view.tab_layout.getTabAt(0)!!.customView = tabOne
        view.tab_layout.getTabAt(1)!!.customView = tabSecond
        view.tab_layout.getTabAt(2)!!.customView = tabThird

        view.tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        view.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }



    private fun setupMenu() {
    }



}
