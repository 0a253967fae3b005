/*
 * Loads the provider responses for one booking and shows them in a list, where tapping an entry
 * opens that worker's profile. The booking arrives as the "key_booking" intent extra, and only its
 * iBookingId is sent to the web service. onCreate must call setAdapter before loadData, because
 * the request callback fills mAdapter.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.models.BookingDetail
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.ResponsesAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ProviderRequestListResponse
import kotlinx.android.synthetic.main.activity_responses.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponsesActivity : BaseAppCompatActivity() {

    private var bookingDetail: BookingDetail? = null
    /**
     * Assigned in setAdapter; reading it before then throws, so the network callback relies on
     * onCreate's call order.
     */
    lateinit var mAdapter: ResponsesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_responses)
        init()
        setAdapter()
        loadData()
    }

    private fun loadData() {
        // If the extra is absent, bookingDetail stays null and the request is made with a null
        // booking id.
        bookingDetail = intent.getParcelableExtra("key_booking")

        // Without a connection no request is sent and no message is shown, so the list stays
        // empty.
        if (Helper.isNetworkAvailable(mActivity)) {
            // The progress indicator started here is stopped by both the failure and the response
            // callbacks.
            startProgress(false)
            WebServiceHelper.getProviderResponse(bookingDetail?.iBookingId)
                    .enqueue(object : Callback<ProviderRequestListResponse> {
                        override fun onFailure(call: Call<ProviderRequestListResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<ProviderRequestListResponse>, response: Response<ProviderRequestListResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    // The list is replaced only by a non-null, non-empty providers
                                    // list; an empty result, isSuccess false or an unsuccessful
                                    // HTTP status leaves the list unchanged and shows no message.
                                    if (response.body()!!.providers != null && !response.body()!!.providers!!.isEmpty()) {
                                        mAdapter.clear()
                                        mAdapter.addAll(response.body()!!.providers)

                                    }

                                }
                            }
                        }
                    })
        }
    }

    private fun setAdapter() {
        // The anonymous subclass keeps the base click handling, then opens the tapped provider's
        // profile.
        mAdapter = object : ResponsesAdapter(mActivity, mActivity) {
            override fun onItemClick(position: Int, data: ProviderResponse) {
                super.onItemClick(position, data)
                UiHelper.startWorkerProfileActivity(mActivity,data,false)
            }
        }
        rcv_responses.adapter = mAdapter
    }

    private fun init() {
        setUpToolbar()
        updateToolbar(getString(R.string.response))
    }
}
