/*
 * Runs a live keyword search for services and shows the matches in a list, where tapping one opens
 * its detail screen. Every text change, IME search action and resume goes through
 * getServiceByKeyword. That method cancels the request still in flight, clears the list and, if
 * the trimmed text is valid and a network is available, starts a new request whose results refill
 * the adapter. serviceByKeywordCall holds only the latest request, and pause, stop and destroy
 * cancel it. toastMsg lets each new message replace the previous one instead of queuing behind it.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import com.evviria.android.R
import com.evviria.android.models.ServiceModel
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.AllCategoryAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ServiceResponse
import kotlinx.android.synthetic.main.activity_search_service.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchServiceActivity : BaseAppCompatActivity() {

    /**
     * Each new message first cancels this toast, so rapid failures show one toast at a time.
     */
    private var toastMsg: Toast? = null
    private var allCategoryAdapter: AllCategoryAdapter? = null
    /**
     * Overwritten on every search, so only the newest request can be cancelled.
     */
    private var serviceByKeywordCall: Call<ServiceResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_service)
        setUpToolbar()
        updateToolbar("Search Service")
        init()
        loadData()
    }

    private fun loadData() {

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires on every keystroke; typing "tap" issues three requests, and each cancels the
            // one before it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getServiceByKeyword()
            }
        })

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the search action; other actions return false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (StringUtils.isValid(searchText)) {
                        Helper.hideKeyboard(mActivity)
                        getServiceByKeyword()
                    } else {
                        toastMsg?.cancel()
                        toastMsg = toast(getString(R.string.validation_keyword))
                    }
                    return true
                }
                return false
            }
        })

    }

    private fun getServiceByKeyword() {
        // Cancelling first keeps a single request active for the text currently in the box.
        cancelServiceCall()

        // The list is cleared even when the text is invalid or the device is offline, so emptying
        // the box empties the results.
        allCategoryAdapter?.clear()

        if (StringUtils.isValid(searchText) && Helper.isNetworkAvailable(mActivity)) {

            serviceByKeywordCall = WebServiceHelper.getServiceByKeywordCall(searchText)
            serviceByKeywordCall?.enqueue(object : Callback<ServiceResponse> {
                override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {
                    // A call cancelled by cancelServiceCall is reported to onFailure; this check
                    // shows a toast only for real failures.
                    if (!call.isCanceled) {
                        toastMsg?.cancel()
                        toastMsg = toast(getString(R.string.ws_failure))

                    }

                }

                override fun onResponse(call: Call<ServiceResponse>, response: Response<ServiceResponse>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            if (response.body()!!.data != null) {
                                // Clearing before adding makes the results replace the list rather
                                // than append to it.
                                allCategoryAdapter!!.clear()
                                allCategoryAdapter!!.addAll(response.body()!!.data)
                            }

                        } else {
                            toastMsg?.cancel()
                            // When isSuccess is false, the server's own message is shown.
                            toastMsg = toast(response.body()!!.message)
                        }
                    } else {
                        toastMsg?.cancel()
                        toastMsg = toast(getString(R.string.ws_failure))
                    }
                }

            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        cancelServiceCall()
    }

    override fun onStop() {
        super.onStop()
        cancelServiceCall()
    }

    /**
     * The request is cancelled on pause, stop and destroy; onResume re-runs the search, so
     * returning from a detail screen reloads results for the text still in the box.
     */
    override fun onPause() {
        super.onPause()
        cancelServiceCall()
    }

    override fun onResume() {
        super.onResume()
        getServiceByKeyword()
    }

    private val searchText: String
        get() = et_search.text.toString().trim()

    private fun cancelServiceCall() {
        serviceByKeywordCall?.cancel()
    }

    private fun init() {

        // Created in init, which onCreate calls before loadData and before onResume's search,
        // which reaches allCategoryAdapter through the non-null assertion when results arrive.
        allCategoryAdapter = object : AllCategoryAdapter(mActivity) {
            override fun onItemClick(position: Int, data: ServiceModel) {
                super.onItemClick(position, data)
                UiHelper.startServiceDetailActivity(mActivity,data)
            }
        }
        rcv_services.adapter = allCategoryAdapter
    }


}
