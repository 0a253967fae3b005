/*
 * Shows the user's notifications in a swipe-to-refresh list, loading them through one Retrofit
 * call held in notificationsCall. It inflates the same layout and view ids as the message screen,
 * with a different toolbar title, adapter and click target. onCreateView sets up the toolbar and
 * adapter and loads only when the fragment is visible. Becoming visible clears and reloads the
 * list; becoming hidden cancels the request. Every outcome of a load ends in setNoData, which
 * switches between the list and the empty text by the adapter count.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.models.NotificationData
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.recycler_adapters.NotificationsAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.NotificationsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationFragment : BaseFragment() {

    /**
     * Assigned in setAdapter during onCreateView; before that, setUserVisibleHint skips its work
     * through the isInitialized check.
     */
    lateinit var mAdapter: NotificationsAdapter
    /**
     * Inflated root view; all lookups of swipe_layout, rcv_messages and tv_no_data search inside
     * it.
     */
    internal lateinit var view: View
    /**
     * Holds the request started by the latest loadData until cancelApiCalling sets it back to
     * null.
     */
    private var notificationsCall: Call<NotificationsResponse>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The notification screen reuses fragment_messages, so its list and empty view carry the
        // message layout's ids.
        view = inflater.inflate(R.layout.fragment_messages, container, false)
        setUpToolbar(view)//initiating the tool bar
        updateToolbarTitle(getString(R.string.notification))
        activity?.invalidateOptionsMenu()
        setupMenu()
        // The adapter has to exist before loadData, whose callbacks add rows to it and count them.
        setAdapter()
        // A visible hint set before the view existed returned early, so the first load for a
        // visible fragment happens here.
        if (userVisibleHint) loadData()

        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Before onCreateView there is no list yet; onCreateView loads it then.
            if (!::mAdapter.isInitialized) return
            // Old rows are removed before reloading, so the list holds only the latest server
            // result.
            mAdapter.clear()
            loadData()
        } else {
            // Leaving the fragment stops the outstanding notification request.
            cancelApiCalling()
        }
    }

    private fun setupMenu() {}

    private fun loadData() {
        // Without a network no request is made; the spinner stops and the empty view follows the
        // adapter count.
        if (Helper.isNetworkAvailable(mActivity)) {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = true
            // The request from WebServiceHelper is kept in notificationsCall so that a later hide
            // can cancel it.
            notificationsCall = WebServiceHelper.notificationListCall
            notificationsCall?.enqueue(object : Callback<NotificationsResponse> {
                override fun onResponse(call: Call<NotificationsResponse>, response: Response<NotificationsResponse>) {
                    view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                    if (response.isSuccessful) {
                        // Only a successful response with at least one notification adds rows. For
                        // example, 5 notifications give a count of 5 and the list is shown; a null
                        // or empty list, or an unsuccessful code, adds nothing and tv_no_data
                        // appears.
                        if (response.body()!!.notifications != null && !response.body()!!.notifications!!.isEmpty()) {
                            mAdapter.addAll(response.body()!!.notifications)
                        }
                    }
                    setNoData()
                }

                override fun onFailure(call: Call<NotificationsResponse>, t: Throwable) {
                    view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                    setNoData()
                }
            })
        } else {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
            setNoData()
        }
    }

    /**
     * notificationsCall is set to null in every case.
     */
    fun cancelApiCalling() {
        // The cancel is skipped when the call is already cancelled.
        if (notificationsCall != null && !notificationsCall!!.isCanceled) {
            notificationsCall!!.cancel()
        }

        notificationsCall = null
    }

    /**
     * setting adapter for Notification List.
     */
    private fun setAdapter() {

        // A swipe clears the shown notifications and reloads them through loadData, which also
        // restarts the spinner.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener {

            if (mAdapter != null) {
                mAdapter.clear()
            }

            loadData()
        }


        mAdapter = object : NotificationsAdapter(mActivity) {
            override fun onItemClick(position: Int, data: NotificationData) {
                super.onItemClick(position, data)
                // Tapping a notification opens the current-booking screen for its booking_id.
                UiHelper.startCurrentBookingActivity(mActivity, data.booking_id)
            }
        }

        // The list keeps the rcv_messages id from the shared layout, and setNoData looks it up by
        // the same id.
        val rcvNotifyList = view.findViewById<RecyclerView>(R.id.rcv_messages)
        rcvNotifyList.adapter = mAdapter
    }

    /**
     * setting visibility of no data in list
     */
    private fun setNoData() {
        // With 0 items the list is hidden and the no-data text is shown. With 1 or more the list
        // shows and the text hides, so exactly one of them is visible.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            view.findViewById<RecyclerView>(R.id.rcv_messages).visibility = View.GONE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            view.findViewById<RecyclerView>(R.id.rcv_messages).visibility = View.VISIBLE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.GONE
        }
    }
}
