/*
 * Hosts four fixed pages (home, booking, notification, account) in a view pager driven only by a
 * tab bar, and routes notification intents to detail screens. setupPager builds the fragments,
 * adapter and tabs, then setupTabIcons sets the first tab as highlighted and titled while the
 * others are tinted and untitled. The tab listener keeps that look in step as the selection
 * changes. handleNewIntent reads the message type extra and opens chat or booking screens, both on
 * first creation and when onNewIntent delivers a later intent.
 */
package com.evviria.android.user_interface.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import com.evviria.android.R
import com.evviria.android.cloud_messaging.FirebaseMessaging
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.HomePagerAdapter
import com.evviria.android.user_interface.fragments.AccountFragment
import com.evviria.android.user_interface.fragments.BookingFragment
import com.evviria.android.user_interface.fragments.HomeFragment
import com.evviria.android.user_interface.fragments.NotificationFragment
import com.evviria.android.utilities.UiHelper
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseAppCompatActivity() {


    private lateinit var pagerAdapter: HomePagerAdapter
    private lateinit var fragments:ArrayList<BaseFragment>
    // tabTitle and tabIcon are indexed by tab position, so their order must match the order
    // fragments are added in setupPager.
    private var  tabTitle= intArrayOf(R.string.home,R.string.booking,R.string.notification,R.string.title_account)
    private val tabIcon = intArrayOf(R.drawable.ic_menu_home, R.drawable.ic_menu_booking,R.drawable.ic_notifications,R.drawable.ic_menu_profile)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupPager()
        // A recreated activity has routed its launch intent already.
        if (savedInstanceState == null) handleNewIntent(intent)
    }

    private  fun setupPager(){
        // Swiping is off, so tapping a tab is the only way to change page.
        view_pager.setSwipePagingEnabled(false);
        fragments = ArrayList()
        fragments.add(HomeFragment())
        fragments.add(BookingFragment())
        fragments.add(NotificationFragment())
        fragments.add(AccountFragment())
        pagerAdapter = HomePagerAdapter(supportFragmentManager, fragments)
        view_pager.adapter = pagerAdapter;
        // With four pages this limit is 3, so every page stays attached and switching tabs never
        // rebuilds a fragment's view.
        view_pager.offscreenPageLimit = pagerAdapter.count - 1
        // This creates the tabs from the adapter, so it must run before setupTabIcons; otherwise
        // getTabAt returns null and the safe calls skip every tab.
        tab_layout.setupWithViewPager(view_pager)

        // Selected and reselected tabs get the primary tint and their title back from tabTitle; an
        // unselected tab is greyed and its text cleared, so only one title shows at a time.
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener
        {
            override fun onTabReselected(tab: TabLayout.Tab?)
            {
                val color = ContextCompat.getColor(mActivity,R.color.colorPrimary)
                tab?.icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                tab?.text = getString(tabTitle[tab!!.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab?)
            {
                val color = ContextCompat.getColor(mActivity,R.color.tab_un_selected)
                tab?.icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                tab?.text = ""
            }

            override fun onTabSelected(tab: TabLayout.Tab?)
            {
                val color = ContextCompat.getColor(mActivity,R.color.colorPrimary)
                tab?.icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                tab?.text = getString(tabTitle[tab!!.position])
            }

        })

        setupTabIcons()

    }
    // Applies to the starting selection (tab 0) the same tint and title rule that the listener
    // applies on later changes.
    private  fun setupTabIcons(){
        val selectedColor = ContextCompat.getColor(mActivity,R.color.colorPrimary)
        val unselectedColor = ContextCompat.getColor(mActivity,R.color.tab_un_selected)
        for (i in tabTitle.indices)
        {
            // Only the initially selected first tab shows its title
            var title  = getString(tabTitle[i])
            if(i!=0){
                title=""
            }
            // setIcon returns the tab, so this one chain sets both the icon and the text.
            tab_layout.getTabAt(i)?.setIcon(tabIcon[i])?.text = title
            if(i == 0){
                tab_layout.getTabAt(i)?.icon?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP)
            }else{
                tab_layout.getTabAt(i)?.icon?.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_ATOP)
            }

        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
    }

    // A missing intent, a missing type or an unknown type does nothing. Chat opens the chat detail
    // with booking and provider ids; new interest passes 2 and booking complete passes 1 to the
    // current booking screen.
    private  fun handleNewIntent(intent:Intent?){
        if(intent!=null) {

            val type = intent.getStringExtra(FirebaseMessaging.FCM_TYPE)
            if (type == FirebaseMessaging.FCM_TYPE_CHAT) {
                val bookingId = intent.getStringExtra(FirebaseMessaging.FCM_KEY_BOOKING_ID)
                val providerId = intent.getStringExtra(FirebaseMessaging.FCM_PROVIDER_ID)
                UiHelper.startChatDetailActivity(mActivity,bookingId,providerId)
            } else if (type == FirebaseMessaging.FCM_TYPE_NEW_INTEREST) {
                val bookingId = intent.getStringExtra(FirebaseMessaging.FCM_KEY_BOOKING_ID)
                UiHelper.startCurrentBookingActivity(mActivity, bookingId,2)

            }  else if (type == FirebaseMessaging.FCM_TYPE_BOOKING_COMPLETE)
            {
                val bookingId = intent.getStringExtra(FirebaseMessaging.FCM_KEY_BOOKING_ID)
                UiHelper.startCurrentBookingActivity(mActivity, bookingId,1)

            }
        }



    }
}
