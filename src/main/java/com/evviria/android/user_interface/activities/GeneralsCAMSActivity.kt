/*
 * Shows a content page from the server, whose key and title arrive as intent extras. onCreate
 * reads both extras and leaves through onBackPressed if either is missing. Otherwise init sets the
 * toolbar title and calls getGeneralPage, which queues a request for the page under that key. When
 * the request succeeds, the page's HTML description is turned into styled text and shown in
 * tv_content.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.text.Html

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.PageResponse

import kotlinx.android.synthetic.main.activity_cms.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeneralsCAMSActivity : BaseAppCompatActivity() {

    /**
     * Set once in onCreate from the extras, then used as the toolbar title.
     */
    private var titleType: String? = null
    /**
     * Page key sent to the server, copied from the extras in onCreate.
     */
    private var typeApiKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cms)

        var extras: Bundle? = null

        if (intent != null) {
            extras = intent.extras
        }

        // Both keys are required. If either is missing, init is skipped, so nothing reads the
        // fields while they are still null.
        if (extras == null || !extras.containsKey(ARGUMENT_API_KEY) || !extras.containsKey(ARGUMENT_TITLE)) {
            onBackPressed()
        } else {
            titleType = extras.getString(ARGUMENT_TITLE)
            typeApiKey = extras.getString(ARGUMENT_API_KEY)

            init()
        }

    }

    private fun init() {
        setUpToolbar()
        updateToolbar(titleType)

        getGeneralPage()
    }

    private fun getGeneralPage() {
        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null
        // inside the check below.
        val type = typeApiKey

        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)

            if (type != null) {
                WebServiceHelper.getPageCall(type).enqueue(object : Callback<PageResponse> {
                    override fun onFailure(call: Call<PageResponse>, t: Throwable) {
                        stopProgress()
                        toast(getString(R.string.ws_failure))
                    }

                    override fun onResponse(call: Call<PageResponse>, response: Response<PageResponse>) {
                        stopProgress()
                        if (response.isSuccessful) {
                            //successful
                            if (response.body()?.isSuccess!!) {
                                val page = response.body()?.page
                                // Html.fromHtml turns the page's markup into styled text, so tags
                                // such as bold render instead of showing as raw text.
                                tv_content.text = Html.fromHtml(page?.tDescription!!)
                            }

                        }
                    }
                })
            }
        }
    }

    companion object {

        /**
         * Callers must put both of these keys in the intent that starts this activity, or onCreate
         * closes it at once.
         */
        val ARGUMENT_TITLE = "title"
        val ARGUMENT_API_KEY = "api_key"
    }
}
