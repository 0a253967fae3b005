/*
 * Shows the summary of one booking for a provider passed in the launching intent and lets the user
 * either cancel it with a reason or continue to payment, optionally with a promo code. onCreate
 * reads the provider, wires the buttons, then calls loadData. A successful summary response fills
 * the views and stores bookingSummary, which both payment paths need. Cancelling opens
 * ReasonPopup, whose listener callback onContinue sends the reason with the booking id. Each
 * network call starts the progress indicator and stops it in both callbacks.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import com.evviria.android.R
import com.evviria.android.models.BookingSummary
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.fragments.ReasonPopup
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XEditText
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.BookingSummaryResponse
import com.evviria.android.web_services.responses.PromocodeResponse
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SummaryActivity : BaseAppCompatActivity(), ReasonPopup.ReasonPopupListener {
    /**
     * Stays null until a summary response with isSuccess true arrives, so it doubles as the
     * "screen is ready" flag for the continue button.
     */
    private var bookingSummary: BookingSummary? = null
    /**
     * Read once in onCreate from the "key_provider" extra; loadData and onContinue dereference it
     * and its iBookingId with !!, so a launch without them throws.
     */
    private var providerProfile: ProviderResponse? = null

    /**
     * Invoked by ReasonPopup with the entered reason. Without network nothing is sent and no
     * message is shown. A rejected cancel only shows the server message and keeps the user here,
     * while success returns to the home activity.
     */
    override fun onContinue(reason: String) {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.cancelBookingCall(providerProfile!!.iBookingId!!, reason)
                    .enqueue(object : Callback<BaseResponse> {
                        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    toast(response.body()!!.message)
                                    UiHelper.startHomeActivity(mActivity)
                                } else {
                                    toast(response.body()!!.message)
                                }
                            } else {
                                toast(getString(R.string.ws_failure))
                            }
                        }
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)
        setUpToolbar()
        updateToolbar(getString(R.string.summary))
        providerProfile = intent.getParcelableExtra<ProviderResponse>("key_provider")
        // Listeners are attached before the summary loads, so taps can arrive early; the continue
        // handler guards against that.
        setListener()
        loadData()
    }

    /**
     * Without network, or when the server answers with isSuccess false, the views stay empty and
     * no message is shown.
     */
    private fun loadData() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getBookingSummaryCall(providerProfile!!.iBookingId!!)
                    .enqueue(object : Callback<BookingSummaryResponse> {
                        override fun onFailure(call: Call<BookingSummaryResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<BookingSummaryResponse>, response: Response<BookingSummaryResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    bookingSummary = response.body()!!.serviceData
                                    findViewById<XTextView>(R.id.tv_service_name).text = bookingSummary!!.vName
                                    // Renders the policy text's HTML markup as styled text.
                                    findViewById<XTextView>(R.id.tv_service_desc).text = Html.fromHtml(bookingSummary!!.tPolicy)
                                    // Both the interest price and the payable amount come from the
                                    // provider, not the summary. A promo code never changes them
                                    // here; its result is only handed to the payment screen.
                                    findViewById<XTextView>(R.id.tv_intrest_price).text = providerProfile!!.iInterestPrice
                                    findViewById<XTextView>(R.id.tv_payable_amount).text = providerProfile!!.iInterestPrice

                                    // The image loads only when vImage passes StringUtils.isValid;
                                    // otherwise the view keeps its layout default.
                                    if (StringUtils.isValid(bookingSummary!!.vImage)) {
                                        // A target height of 0 keeps the aspect ratio while fixing
                                        // the width at 30 percent of the device, for example 324
                                        // px on a 1080 px wide screen.
                                        Picasso.get().load(bookingSummary!!.vImage)
                                                .resize(UiHelper.getDeviceWidthInPercentage(30), 0)
                                                .placeholder(R.drawable.ic_placeholder)
                                                .error(R.drawable.ic_placeholder)
                                                .into(findViewById<ImageView>(R.id.iv_service))
                                    }
                                }
                            }
                        }
                    })
        }
    }

    private fun setListener() {
        findViewById<XTextView>(R.id.btn_cancel).setOnClickListener {
            ReasonPopup.newInstance().show(supportFragmentManager, "reasonPopup")
        }

        findViewById<XButton>(R.id.btn_contiue)
                .setOnClickListener(View.OnClickListener {
                    // Nothing can be paid for until loadData has stored the summary.
                    if (bookingSummary == null) return@OnClickListener
                    val etPromo = findViewById<XEditText>(R.id.etPromoCode)
                    // Trimming makes a code of only spaces count as empty, so it goes straight to
                    // payment.
                    val code = etPromo.text.toString().trim()
                    if (code.isNotEmpty()) {
                        applyPromocode(code)
                    } else {
                        UiHelper.startPaymentActivity(mActivity, providerProfile!!, bookingSummary!!)
                        // Finishing means back from payment does not return to this summary.
                        finish()
                    }
                })
    }

    /**
     * Only reached once bookingSummary is set, which the !! in the success branch relies on.
     * Without network nothing happens.
     */
    private fun applyPromocode(promocode: String) {
        if (isNetworkAvailable) {
            startProgress(false)
            // Missing values are sent as an empty id and a "0" amount rather than throwing.
            val bookingId = providerProfile?.iBookingId ?: ""
            val itemAmount = providerProfile?.iInterestPrice ?: "0"

            WebServiceHelper.applyPromoCode(promocode, bookingId, itemAmount)
                    .enqueue(object : Callback<PromocodeResponse> {
                        override fun onFailure(call: Call<PromocodeResponse>, t: Throwable) {
                            stopProgress()
                            // Failures here show the no-internet message, unlike the generic
                            // failure text used by the other calls.
                            toast(getString(R.string.no_internet))
                        }

                        override fun onResponse(call: Call<PromocodeResponse>, response: Response<PromocodeResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    // The promo result is passed as an extra argument to the
                                    // payment activity. A rejected code only shows the server
                                    // message, so the user can edit or clear it and try again.
                                    UiHelper.startPaymentActivity(mActivity, providerProfile!!, bookingSummary!!, response.body()?.data)
                                    finish()
                                } else {
                                    toast(response.body()?.message!!)
                                }
                            } else {
                                toast(getString(R.string.no_internet))

                            }
                        }
                    })
        }
    }

}
