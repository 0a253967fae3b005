/*
 * Shows a list of FAQs fetched from the server in a RecyclerView. onCreate calls init, setAdapter
 * and loadData in that order. The order matters because loadData's callback writes into mAdapter,
 * which setAdapter must create first. On success with data, the new list replaces the adapter's
 * contents. A failure reported by the server shows its own message, while HTTP errors and network
 * failures show a generic error.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.FAQsAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.FAQsResponse

import kotlinx.android.synthetic.main.activity_faqs.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FAQsActivity : BaseAppCompatActivity() {

    /**
     * Null until setAdapter runs, then reused by the network callback in loadData.
     */
    private var mAdapter: FAQsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqs)

        init()
        setAdapter()
        loadData()
    }

    private fun setAdapter() {
        mAdapter = FAQsAdapter(mActivity)
        rcv_faqs.adapter = mAdapter
        rcv_faqs.isNestedScrollingEnabled = false
    }

    private fun init() {
        setUpToolbar()
        updateToolbar(getString(R.string.faqs))
    }

    private fun loadData() {
        // With no network no request is made and the list stays empty.
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)

            WebServiceHelper.getFAQsCall().enqueue(object : Callback<FAQsResponse> {
                override fun onFailure(call: Call<FAQsResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<FAQsResponse>, response: Response<FAQsResponse>) {
                    stopProgress()

                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {

                            //success
                            if (response.body()!!.data != null && !response.body()!!.data!!.isEmpty()) {
                                // Clearing before addAll makes each load replace the list instead
                                // of appending to it; a null or empty result skips this and leaves
                                // the current items in place.
                                mAdapter!!.clear()

                                mAdapter!!.addAll(response.body()!!.data)
                            }

                        } else
                            toast(response.body()!!.message)
                    } else
                        toast(getString(R.string.ws_failure))
                }
            })
        }
    }
}
