/*
 * Shows a list of services in a RecyclerView, filled either from a category passed in the intent
 * or from a ready-made service list passed in the intent. onCreate sets up the toolbar and then
 * calls init, which builds the adapter and attaches it. loadData then fills that adapter, so init
 * must run first. In the category case the list arrives later, in an asynchronous web call that
 * replaces the adapter contents on success. Tapping a row hands the chosen ServiceModel to
 * UiHelper.startServiceDetailActivity.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.evviria.android.R
import com.evviria.android.models.Category
import com.evviria.android.models.ServiceModel
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.AllCategoryAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ServiceResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllServicesActivity : BaseAppCompatActivity() {
    private var category: Category? = null
    private var allCategoryAdapter: AllCategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_service_layout)
        setUpToolbar()
        // This title is only a placeholder; each branch of loadData replaces it, so it stays only
        // when neither expected extra is present.
        updateToolbar("Beauty Service")
        init()
        loadData()
    }

    private fun loadData() {
        // The category extra is checked first, so if both extras are present the service list is
        // ignored and the network path is taken.
        if (intent.hasExtra("key_category")) {
            category = intent.getParcelableExtra("key_category")
            updateToolbar(category!!.vName)
            getServiceByCategory()
        } else if (intent.hasExtra("key_service")) {
            updateToolbar(getString(R.string.all_services))
            val array = intent.getParcelableArrayListExtra<ServiceModel>("key_service")
            // Clearing first makes addAll replace the list rather than append to it.
            allCategoryAdapter!!.clear()
            allCategoryAdapter!!.addAll(array)
        }
    }

    private fun getServiceByCategory() {
        // With no network the call is skipped silently: no progress, no toast, and the list stays
        // as it is.
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            // This needs the category that loadData set and a non-null iCategoryId; the callback
            // runs later on the activity, after stopProgress.
            WebServiceHelper.getServiceByCatIdCall(category!!.iCategoryId!!).enqueue(object : Callback<ServiceResponse> {
                override fun onFailure(call: Call<ServiceResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<ServiceResponse>, response: Response<ServiceResponse>) {
                    stopProgress()
                    // There are three outcomes: an HTTP error shows the generic failure text, a
                    // body with isSuccess false shows the server's message, and success replaces
                    // the list. Success with null data leaves the current list untouched.
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            if (response.body()!!.data != null) {
                                allCategoryAdapter!!.clear()
                                allCategoryAdapter!!.addAll(response.body()!!.data)
                            }
                        } else toast(response.body()!!.message)
                    } else toast(getString(R.string.ws_failure))
                }
            })
        }
    }

    private fun init() {
        allCategoryAdapter =
            object : AllCategoryAdapter(mActivity) {
                // super runs first so the adapter's own click handling still happens before the
                // detail screen is opened.
                override fun onItemClick(position: Int, data: ServiceModel) {
                    super.onItemClick(position, data)
                    UiHelper.startServiceDetailActivity(mActivity, data)
                }
            }
        findViewById<RecyclerView>(R.id.rv_all_service).adapter = allCategoryAdapter
    }
}
