/*
 * Shows the signed-in user's upcoming bookings in a pull-to-refresh list filled from a web service
 * call. onCreateView inflates the layout, then initUI builds the adapter and refresh listener,
 * then loadData runs the request. Both network callbacks and the refresh listener share the
 * inflated view and the adapter. When the list is empty, setNoData hides it and shows a "no data"
 * text instead.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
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
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.BookingListResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookingUpcomingFragment: BaseFragment() {

    /**
     * Root of the inflated layout, assigned in onCreateView; every findViewById in this class goes
     * through it.
     */
    internal lateinit var view: View
    /**
     * Null until initUI runs; the response callback dereferences it with !!, so it must be set
     * before any request is sent.
     */
    private var mUpcomingAdapter : OngoingBookingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        view  =  inflater.inflate(R.layout.fragment_bookings_ongoing, container, false)

        // Must come before loadData, since onResponse and setNoData rely on the adapter this
        // creates.
        initUI()

        loadData()

        return  view
    }

    private fun loadData (){

        // When offline, the method stops the spinner, shows the list or the "no data" text as the
        // adapter holds, and returns.
        if (!Helper.isNetworkAvailable(mActivity)) {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
            setNoData()
            return
        }

        // The spinner stays on for the whole request; both onFailure and onResponse turn it off.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = true

        WebServiceHelper.getBookingByTypeCall(AppConstants.TYPE_UPCOMING).enqueue(object: Callback<BookingListResponse> {
            override fun onFailure(call: Call<BookingListResponse>, t: Throwable) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                setNoData()
            }

            override fun onResponse(call: Call<BookingListResponse>, response: Response<BookingListResponse>) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false

                // An unsuccessful or flagged-false response leaves the adapter as it was, so
                // setNoData then shows whatever items were already there.
                if (response.isSuccessful && response.body()!!.isSuccess && response.body()!!.data != null){
                    // An empty list replaces nothing. After a pull-to-refresh has already cleared
                    // the adapter, itemCount is 0, so the "no data" text appears.
                    if(!response.body()!!.data!!.isEmpty()){
                        mUpcomingAdapter!!.clear()
                        mUpcomingAdapter!!.addAll(response.body()!!.data)
                    }
                }
                setNoData()
            }

        })
    }

    // Shows the list when the adapter has items, otherwise the "no data" text
    private fun setNoData(){

        if (mUpcomingAdapter==null || mUpcomingAdapter!!.itemCount<=0){
            view.findViewById<RecyclerView>(R.id.rcv_ongoing).visibility = View.GONE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.VISIBLE
        }else{
            view.findViewById<RecyclerView>(R.id.rcv_ongoing).visibility = View.VISIBLE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.GONE
        }
    }

    private fun initUI(){

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                if (mUpcomingAdapter != null)
                    // Clearing before reloading means a failed or offline refresh ends with an
                    // empty list and the "no data" text.
                    mUpcomingAdapter!!.clear()
                loadData()
            }
        })

        mUpcomingAdapter = object : OngoingBookingAdapter(mActivity){
            override fun onItemClick(position: Int, data: BookingProject) {
                super.onItemClick(position, data)
                // Runs after the adapter's own click handling and passes the clicked item's
                // iBookingId on.
                UiHelper.startCurrentBookingActivity(mActivity,data.iBookingId)
            }
        }
        view.findViewById<RecyclerView>(R.id.rcv_ongoing).adapter = mUpcomingAdapter
        view.findViewById<RecyclerView>(R.id.rcv_ongoing).isNestedScrollingEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called at all; that override only defers to super
        // and adds no items.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
    }
}
