/*
 * Shows the user's message list in a swipe-to-refresh RecyclerView and fetches it with one
 * Retrofit call at a time. onCreateView builds the toolbar and adapter, then loads only if the
 * fragment is already visible. Later visibility changes either clear and reload the list or cancel
 * the pending call. Each load path (success, failure or no network) ends in setNoData, which
 * chooses between the list and the empty text by the adapter's item count.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.models.MessageData
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.user_interface.adapters.recycler_adapters.MessagesAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.MessagesResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessagesFragment : BaseFragment() {

    /**
     * Created in setAdapter, so it exists only after onCreateView; setUserVisibleHint checks
     * isInitialized before using it.
     */
    lateinit var mAdapter: MessagesAdapter
    /**
     * Root of the inflated layout; every later lookup of the swipe layout, list and empty text
     * goes through it.
     */
    internal lateinit var view: View
    /**
     * The request last enqueued by loadData, or null after cancelApiCalling; kept so that hiding
     * the fragment can cancel it.
     */
    private var messagesCall: Call<MessagesResponse>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_messages, container, false)
        setUpToolbar(view)//initiating the tool bar
        updateToolbarTitle(getString(R.string.message))
        activity?.invalidateOptionsMenu()
        setupMenu()
        // setAdapter must run before loadData, because the callbacks add to mAdapter and setNoData
        // reads its count.
        setAdapter()
        // A setUserVisibleHint(true) that arrives before this point returns early, so the first
        // load for an already visible fragment starts here.
        if (userVisibleHint) loadData()

        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Before onCreateView there is no list yet; onCreateView loads it then.
            if (!::mAdapter.isInitialized) return
            // Clearing first makes the reload replace the rows instead of appending the same
            // messages a second time.
            mAdapter.clear()
            loadData()
        } else {
            // Hiding the fragment stops the pending request; cancelApiCalling also drops the
            // stored reference.
            cancelApiCalling()
        }
    }

    private fun setupMenu() {}

    /**
     * With no network no request is made; the spinner stops and the empty view follows the
     * adapter count.
     */
    private fun loadData() {
        if (Helper.isNetworkAvailable(mActivity)) {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = true
            // The call from WebServiceHelper is stored in messagesCall so that cancelApiCalling
            // can reach it while it is in flight.
            messagesCall = WebServiceHelper.messagesCall
            messagesCall?.enqueue(object : Callback<MessagesResponse> {
                override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                    view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                    if (response.isSuccessful) {
                        // Rows are added only for a successful response with a non-empty list. For
                        // example, 3 messages make the count 3 and setNoData shows the list, while
                        // an empty list or an error code leaves the count at 0 and shows
                        // tv_no_data.
                        if (response.body()!!.messages != null && !response.body()!!.messages!!.isEmpty()) {
                            mAdapter.addAll(response.body()!!.messages)
                        }
                    }
                    setNoData()
                }

                override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
                    view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                    setNoData()
                }
            })
        } else {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
            setNoData()
        }
    }

    fun cancelApiCalling() {
        // A call that is already cancelled is not cancelled again. Either way the field is then
        // cleared, so a second cancelApiCalling does nothing.
        if (messagesCall != null && !messagesCall!!.isCanceled) {
            messagesCall!!.cancel()
        }

        messagesCall = null
    }

    /**
     * setting adapter for Message List.
     */
    private fun setAdapter() {

        // Pull-to-refresh clears the current rows and then runs the same load as a visibility
        // change.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener {

            if (mAdapter != null) {
                mAdapter.clear()
            }

            loadData()
        }


        mAdapter = object : MessagesAdapter(mActivity) {
            override fun onItemClick(position: Int, data: MessageData) {
                super.onItemClick(position, data)
                // A tapped message opens the chat screen for that message's booking and provider
                // ids.
                UiHelper.startChatDetailActivity(mActivity, data.iBookingId!!, data.iProviderId!!)
            }
        }

        val rcvMessages = view.findViewById<RecyclerView>(R.id.rcv_messages)
        rcvMessages.adapter = mAdapter
    }

    /**
     * setting visibility of no data in list
     */
    private fun setNoData() {
        // A count of 0 hides the RecyclerView and shows the no-data text. Any positive count does
        // the reverse, so the two views are never shown together.
        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            view.findViewById<RecyclerView>(R.id.rcv_messages).visibility = View.GONE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.VISIBLE
        } else {
            view.findViewById<RecyclerView>(R.id.rcv_messages).visibility = View.VISIBLE
            view.findViewById<XTextView>(R.id.tv_no_data).visibility = View.GONE
        }
    }
}
