/*
 * Lists past bookings from the web service, using the same flow as the ongoing tab but with
 * TYPE_PAST and the past-booking layout. initUI must run before loadData, since the callbacks and
 * setNoData use the adapter it builds. Every path through loadData finishes with setNoData, which
 * picks the list or the empty text. A tap opens the booking through the same current-booking
 * screen.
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
import com.evviria.android.user_interface.adapters.recycler_adapters.PastBookingAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.BookingListResponse

import kotlinx.android.synthetic.main.fragment_bookings_past.view.*

import retrofit2.Call
import retrofit2.Response

class BookingPastFragment : BaseFragment() {

    /**
     * The inflated root, assigned in onCreateView. Reading it earlier throws because it is
     * lateinit.
     */
    internal lateinit var view: View

    /**
     * Null until initUI assigns it. onResponse uses !! on it, which assumes initUI has already
     * run.
     */
    private var mPastAdapter: PastBookingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_bookings_past, container, false)

        initUI()
        loadData()

        return view
    }

    private fun loadData() {
        // When offline, no request is made; the spinner stops and the empty view follows the adapter.
        if (Helper.isNetworkAvailable(mActivity)) {
            view.swipe_layout.isRefreshing = true
            val call = WebServiceHelper.getBookingByTypeCall(AppConstants.TYPE_PAST)
            call.enqueue(object : retrofit2.Callback<BookingListResponse> {
                override fun onFailure(call: Call<BookingListResponse>, t: Throwable) {
                    view.swipe_layout.isRefreshing = false
                    setNoData()
                }

                override fun onResponse(call: Call<BookingListResponse>, response: Response<BookingListResponse>) {
                    view.swipe_layout.isRefreshing = false

                    // Rows are swapped only for a successful HTTP response whose body reports
                    // success with a non-empty list. An empty or failed result leaves the adapter
                    // as it is, and it is already empty after a swipe refresh.
                    if (response.isSuccessful && response.body()!!.isSuccess && response.body()!!.data != null) {
                        if (!response.body()!!.data!!.isEmpty()) {
                            mPastAdapter!!.clear()
                            mPastAdapter!!.addAll(response.body()!!.data)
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
        // Five rows show the list and hide the text. Zero rows, or a null adapter, show the text.
        if (mPastAdapter != null && mPastAdapter!!.itemCount > 0) {
            view.rcv_past.visibility = View.VISIBLE
            view.tv_no_data.visibility = View.GONE
        } else {
            view.rcv_past.visibility = View.GONE
            view.tv_no_data.visibility = View.VISIBLE
        }
    }

    private fun initUI() {
        view.swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Emptying the adapter before the request keeps stale rows from surviving a reload
                // that fails.
                if (mPastAdapter != null) mPastAdapter!!.clear()
                loadData()
            }
        })

        // PastBookingAdapter gets only the activity here. The click override runs the base
        // handling and then launches the booking by iBookingId.
        mPastAdapter = object : PastBookingAdapter(mActivity) {
            override fun onItemClick(position: Int, data: BookingProject) {
                super.onItemClick(position, data)
                UiHelper.startCurrentBookingActivity(mActivity, data.iBookingId)
            }
        }

        view.rcv_past.adapter = mPastAdapter

        // Nested scrolling is disabled, so scrolling stays within this list rather than being
        // shared with a parent.
        view.rcv_past.setNestedScrollingEnabled(false);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts into the options-menu callbacks. onCreateOptionsMenu below only calls super.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
    }

}
