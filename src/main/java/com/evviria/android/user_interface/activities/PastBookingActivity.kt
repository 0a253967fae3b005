/*
 * Hosts BookingPastFragment in fl_container under a toolbar titled with the past string, adding
 * the fragment only on first creation.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.fragments.BookingPastFragment

/**
 * The past bookings list (BookingPastFragment) as a screen of its own.
 */
class PastBookingActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first so the toolbar views and fl_container exist for the calls
        // below.
        setContentView(R.layout.activity_past_booking)
        setUpToolbar()
        updateToolbar(getString(R.string.past))
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // add rather than replace is used because the container is empty on a first creation.
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, BookingPastFragment())
                    .commit()
        }
    }
}
