/*
 * Shows the ongoing bookings fetched from the web service in a list, with pull-to-refresh and a
 * "no data" text. onCreateView inflates the layout, then runs initUI before loadData, because
 * loading and setNoData both use the adapter that initUI creates. Every load, whether it succeeds,
 * fails or is skipped offline, ends in setNoData. setNoData switches between the list and the
 * empty text by the adapter's item count.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.models.BookingProject
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.recycler_adapters.OngoingBookingAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.BookingListResponse

import kotlinx.android.synthetic.main.fragment_bookings_ongoing.view.*

import retrofit2.Call
import retrofit2.Response

class BookingOngoingFragment : BaseFragment() {

    /**
     * Holds the inflated root. Because it is lateinit, any use before onCreateView throws.
     */
    internal lateinit var view: View

    /**
     * Stays null until initUI runs. The response callback dereferences it with !!, so it relies on
     * initUI having run first.
     */
    private var mOngoingAdapter: OngoingBookingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_bookings_ongoing, container, false)

        initUI()
        loadData()

        return view
    }

    private fun loadData() {
        // When offline, no request is made; the spinner stops and the empty view follows the adapter.
        if (Helper.isNetworkAvailable(mActivity)) {
            view.swipe_layout.isRefreshing = true
            val call = WebServiceHelper.getBookingByTypeCall(AppConstants.TYPE_ONGOING)
            call.enqueue(object : retrofit2.Callback<BookingListResponse> {
                override fun onFailure(call: Call<BookingListResponse>, t: Throwable) {
                    view.swipe_layout.isRefreshing = false
                    setNoData()
                }

                override fun onResponse(call: Call<BookingListResponse>, response: Response<BookingListResponse>) {
                    view.swipe_layout.isRefreshing = false

                    // Rows are replaced only when the HTTP call succeeded, the body reports
                    // success and the data list is non-empty. Otherwise the adapter keeps its
                    // rows, and after a pull-to-refresh that is none, since onRefresh cleared
                    // them.
                    if (response.isSuccessful && response.body()!!.isSuccess && response.body()!!.data != null) {
                        if (!response.body()!!.data!!.isEmpty()) {
                            mOngoingAdapter!!.clear()
                            mOngoingAdapter!!.addAll(response.body()!!.data)
                        }
                    }

                    setNoData()
                }
            })
        } else {
            view.swipe_layout.isRefreshing = false
            setNoData()
        }
    }

    private fun setNoData() {
        // With 3 items the list shows and the text hides. With 0 items, or no adapter yet, the
        // text shows instead.
        if (mOngoingAdapter != null && mOngoingAdapter!!.itemCount > 0) {
            view.rcv_ongoing.visibility = View.VISIBLE
            view.tv_no_data.visibility = View.GONE
        } else {
            view.rcv_ongoing.visibility = View.GONE
            view.tv_no_data.visibility = View.VISIBLE
        }
    }

    private fun initUI() {
        view.swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing first means a failed or empty reload falls to the empty state rather
                // than showing old rows.
                if (mOngoingAdapter != null) mOngoingAdapter!!.clear()
                loadData()
            }
        })

        // The anonymous subclass keeps the base click handling, then opens the current-booking
        // screen for the tapped booking's iBookingId.
        mOngoingAdapter = object : OngoingBookingAdapter(mActivity, true) {
            override fun onItemClick(position: Int, data: BookingProject) {
                super.onItemClick(position, data)
                UiHelper.startCurrentBookingActivity(mActivity, data.iBookingId)
            }
        }

        view.rcv_ongoing.adapter = mOngoingAdapter

        // Turns off nested scrolling so the list does not pass its scroll events to a scrolling
        // parent.
        view.rcv_ongoing.setNestedScrollingEnabled(false);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This makes the framework call onCreateOptionsMenu. That override only defers to the
        // superclass, so the fragment adds no menu items of its own.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
    }

}
