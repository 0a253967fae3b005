/*
 * Shows one booking whose id comes from the launching intent, fills the detail screen from the
 * server's reply, and lets the user act on it according to its status. init reads the extras,
 * tints the status badge from the intent's type and requests the detail. The success callback
 * stores bookingDetail, fills the views, derives type from the status and tints the badge again.
 * Cancelling runs checkCancel, then ReasonPopup, then onContinue. Reviewing runs WriteReviewPopup,
 * then onSubmit. bookingId, bookingDetail and type are shared by these steps, and bookingDetail
 * stays null until the detail request succeeds.
 */
package com.evviria.android.user_interface.activities

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.text.Html
import android.support.v7.widget.AppCompatRatingBar

import com.evviria.android.R
import com.evviria.android.models.BookingDetail
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.fragments.ReasonPopup
import com.evviria.android.user_interface.fragments.WriteReviewPopup
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.BookingDetailResponse

import de.hdodenhof.circleimageview.CircleImageView

import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements both popup listener interfaces, so ReasonPopup and WriteReviewPopup report back
 * through onContinue and onSubmit on this activity.
 */
class CurrentBookingActivity : BaseAppCompatActivity(), WriteReviewPopup.WriteReviewListener, ReasonPopup.ReasonPopupListener {

    /**
     * Set once in init and used as the key for the detail and cancel requests, and copied into the
     * ProviderResponse passed to the profile screen.
     */
    private var bookingId: String? = null
    /**
     * Null until getBookingDetail succeeds; onSubmit unwraps it with '!!', which holds because the
     * write-review listener is only attached after the detail has loaded.
     */
    var bookingDetail: BookingDetail? = null
    /**
     * Starts as the intent's "key_booking_type" (default 0) and is overwritten from the status
     * once the detail loads (Pending 0, Booked 2, Completed 1, Cancelled 1); setColorCode reads it
     * to pick the badge colour.
     */
    var type: Int = 0

    /**
     * Called by ReasonPopup with the text the user entered; sends the cancel request with that
     * reason and, on a server-side success, shows the message and returns to the home screen.
     * Without a network nothing is sent and no message is shown.
     */
    override fun onContinue(reason: String) {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            val cancelCall = WebServiceHelper.cancelBookingCall(bookingId!!, reason)
            cancelCall.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        // isSuccess is the server's own result flag, separate from the HTTP status
                        // checked above; in both branches the server's message is shown.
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

    /**
     * Called by WriteReviewPopup; the booking, service and provider ids all come from the loaded
     * bookingDetail. The outcome is only shown as a toast: the detail is not fetched again, so the
     * write-review button stays as it was.
     */
    override fun onSubmit(rating: String, reviewNote: String) {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            val bookingId = bookingDetail!!.iBookingId!!
            val serviceId = bookingDetail!!.iServiceId!!
            val providerId = bookingDetail!!.provider_details!!.iProviderId!!
            val reviewCall = WebServiceHelper.addProviderReview(bookingId,
                    serviceId, providerId, rating, reviewNote)
            reviewCall.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            toast(response.body()!!.message)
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

    /**
     * The layout must be set before init, because init looks up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_booking_detail)
        init()
    }

    private fun init() {
        setUpToolbarWithBackIcon(true)
        updateToolbar("")

        // getBookingDetail and the cancel calls unwrap bookingId with '!!', so the launching
        // intent must supply "key_booking".
        bookingId = intent.getStringExtra("key_booking")
        type = intent.getIntExtra("key_booking_type", 0)

        setColorCode()
        getBookingDetail()

        // Passes bookingDetail as it stands, so a tap before the detail has loaded passes null;
        // the button is only made visible for a Pending booking after loading.
        findViewById<XButton>(R.id.btn_response).setOnClickListener {
            UiHelper.startResponseActivity(mActivity, bookingDetail)
        }

        // Builds a minimal ProviderResponse from the booking id and the provider's id and phone;
        // the safe calls leave those null if the detail has not loaded yet.
        findViewById<CircleImageView>(R.id.iv_profile).setOnClickListener {
            val item = ProviderResponse()
            item.iBookingId = bookingId
            item.iProviderId = bookingDetail?.provider_details?.iProviderId
            item.vPhone = bookingDetail?.provider_details?.vPhone
            UiHelper.startWorkerProfileActivity(mActivity, item, true)
        }

        // Tapping the provider's name opens the same profile screen as tapping the picture.
        findViewById<XTextView>(R.id.tv_user_name).setOnClickListener {
            val item = ProviderResponse()
            item.iBookingId = bookingId
            item.iProviderId = bookingDetail?.provider_details?.iProviderId
            item.vPhone = bookingDetail?.provider_details?.vPhone
            UiHelper.startWorkerProfileActivity(mActivity, item, true)
        }
    }

    // Tints the status badge by booking type; a cancelled or completed status overrides it.
    fun setColorCode() {
        // Example: a type of 2 selects com_facebook_blue, and an unknown type falls back to
        // colorPrimary.
        var colorId = when (type) {
            0 -> R.color.colorPrimary
            1 -> R.color.green
            2 -> R.color.com_facebook_blue
            else -> R.color.colorPrimary
        }
        // On the first call from init bookingDetail is still null, so only the type decides the
        // colour; after loading, a Cancelled status gives red and a Completed status gives green.
        if (bookingDetail != null && bookingDetail!!.eBookingStatus != null) {
            when (this.bookingDetail?.eBookingStatus) {
                "Cancelled" -> colorId = R.color.red
                "Completed" -> colorId = R.color.green
            }
        }
        // MULTIPLY combines the chosen colour with the badge background's existing colours instead
        // of replacing the drawable.
        val drawable = findViewById<XTextView>(R.id.tv_booking_status).background
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(mActivity, colorId),
                PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Loads the booking and drives the rest of the screen from its status. With no network, an
     * unsuccessful HTTP reply, or isSuccess false, the views keep their layout defaults; only a
     * transport failure shows a toast.
     */
    private fun getBookingDetail() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            val call = WebServiceHelper.getBookingDetail(bookingId!!)
            call.enqueue(object : Callback<BookingDetailResponse> {
                override fun onFailure(call: Call<BookingDetailResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BookingDetailResponse>, response: Response<BookingDetailResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            bookingDetail = response.body()!!.data

                            // vImage is unwrapped with '!!', so a reply without an image field
                            // throws here; the width is 80% of the device and a height of 0 keeps
                            // the aspect ratio.
                            if (StringUtils.isValid(bookingDetail?.vImage!!)) {
                                Picasso.get().load(bookingDetail?.vImage)
                                        .resize(UiHelper.getDeviceWidthInPercentage(80), 0)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(findViewById<ImageView>(R.id.iv_service))
                            }

                            findViewById<XTextView>(R.id.tv_booking_id).text = "Booking Id: " + bookingDetail?.iBookingId.toString()
                            findViewById<XTextView>(R.id.tv_service_name).text = bookingDetail?.vName
                            // Renders the HTML markup in tPolicy as styled text rather than
                            // showing the raw tags.
                            findViewById<XTextView>(R.id.tv_service_desc).text = Html.fromHtml(bookingDetail?.tPolicy)
                            findViewById<XTextView>(R.id.tv_booking_status).text = bookingDetail?.eBookingStatus
                            findViewById<XTextView>(R.id.tv_estimate_budget).text = bookingDetail?.priceRange

                            // A positive amount replaces the price range.
                            try {
                                val amount = bookingDetail?.vAmount?.toDouble()
                                if (amount != null && amount > 0) {
                                    findViewById<XTextView>(R.id.tv_estimate_budget).text = bookingDetail?.vAmount
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                            // The provider section is hidden first, so only a Completed or Booked
                            // booking shows it. Pending shows only the respond button, Booked
                            // shows the cancel button with the write-review button hidden, and any
                            // other status hides both buttons.
                            findViewById<LinearLayout>(R.id.lay_provider).visibility = View.GONE
                            // The nullable String equals used here returns false for a null status
                            // rather than throwing.
                            if (bookingDetail?.eBookingStatus.equals("Pending")) {
                                findViewById<XButton>(R.id.btn_response).visibility = View.VISIBLE
                                findViewById<XButton>(R.id.btn_cancel).visibility = View.GONE
                            } else {
                                findViewById<XButton>(R.id.btn_response).visibility = View.GONE
                                findViewById<XButton>(R.id.btn_cancel).visibility = View.GONE
                                if (bookingDetail?.eBookingStatus.equals("Completed")) {
                                    findViewById<LinearLayout>(R.id.lay_provider).visibility = View.VISIBLE
                                } else if (bookingDetail?.eBookingStatus.equals("Booked")) {
                                    findViewById<LinearLayout>(R.id.lay_provider).visibility = View.VISIBLE
                                    findViewById<XButton>(R.id.btn_write_review).visibility = View.GONE
                                    findViewById<XButton>(R.id.btn_cancel).visibility = View.VISIBLE
                                    // The cancel listener is only attached for a Booked booking,
                                    // so it reads the status as it was at load time.
                                    findViewById<XButton>(R.id.btn_cancel).setOnClickListener {
                                        checkCancel()
                                    }
                                }
                            }

                            // A status outside these four leaves type at the intent's value and
                            // leaves ll_paid as the layout defines it.
                            when (bookingDetail?.eBookingStatus) {
                                "Pending" -> {
                                    type = 0
                                    findViewById<LinearLayout>(R.id.ll_paid).visibility = View.GONE
                                }
                                "Booked" -> {
                                    type = 2
                                    findViewById<LinearLayout>(R.id.ll_paid).visibility = View.VISIBLE
                                }
                                "Completed" -> {
                                    type = 1
                                    findViewById<LinearLayout>(R.id.ll_paid).visibility = View.VISIBLE
                                }
                                "Cancelled" -> {
                                    type = 1
                                    findViewById<LinearLayout>(R.id.ll_paid).visibility = View.GONE
                                }
                            }

                            // Runs again now that bookingDetail and type reflect the server's
                            // status, so the status colour overrides the intent's type.
                            setColorCode()
                            findViewById<XTextView>(R.id.tv_booking_address).text = bookingDetail?.tAddress
                            // Both the booking date and the timeslot are unwrapped with '!!', so
                            // the reply must include them.
                            findViewById<XTextView>(R.id.tv_booking_date).text = StringUtils.formatDate(bookingDetail?.dBookingDate!!, StringUtils.APP_DATE_FORMAT)
                            findViewById<XTextView>(R.id.tv_booking_time).text = bookingDetail?.vPreferableTimeslot!!

                            // Provider details are filled only for Completed or Booked bookings
                            // and only when the reply includes provider_details.
                            if (bookingDetail?.eBookingStatus.equals("Completed") || bookingDetail?.eBookingStatus.equals("Booked")) {
                                if (bookingDetail?.provider_details != null) {
                                    val profileDetail = bookingDetail?.provider_details!!
                                    if (StringUtils.isValid(profileDetail.vImage!!)) {
                                        Picasso.get().load(profileDetail.vImage)
                                                .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                                                .placeholder(R.drawable.ic_placeholder)
                                                .error(R.drawable.ic_placeholder)
                                                .into(findViewById<CircleImageView>(R.id.iv_profile))
                                    }
                                    findViewById<XTextView>(R.id.tv_user_name).text = profileDetail.vFullName
                                    // averageRatings is required here; it is unwrapped with '!!'
                                    // and converted to the bar's float rating.
                                    findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = profileDetail.averageRatings!!.toFloat()
                                    findViewById<XTextView>(R.id.tv_total_review).text = "(" + profileDetail.totalReviews + " Reviews)"

                                    if (bookingDetail?.eBookingStatus.equals("Completed")) {
                                        // isReviewGiven decides whether the write-review button is
                                        // shown. It is hidden if the user has already reviewed the
                                        // provider; otherwise it is shown and opens the review
                                        // popup.
                                        if (bookingDetail?.provider_details!!.isReviewGiven) {
                                            findViewById<XButton>(R.id.btn_write_review).visibility = View.GONE
                                        } else {
                                            findViewById<XButton>(R.id.btn_write_review).visibility = View.VISIBLE
                                            findViewById<XButton>(R.id.btn_write_review).setOnClickListener {
                                                val rateItFragment = WriteReviewPopup.newInstance()
                                                // The popup receives the provider, and its
                                                // submission arrives back in onSubmit.
                                                rateItFragment.setProvider(bookingDetail?.provider_details!!)
                                                rateItFragment.show(supportFragmentManager, "SharePopupDialog")
                                            }
                                        }
                                        // The section label reads "Task Completed By" for a
                                        // finished booking and "Task By" for one still booked.
                                        findViewById<XTextView>(R.id.tv_task_by).text = "Task Completed By"
                                    } else if (bookingDetail?.eBookingStatus.equals("Booked")) {
                                        findViewById<XTextView>(R.id.tv_task_by).text = "Task By"
                                    }
                                }
                            }

                        }
                    }
                }
            })
        }
    }

    /**
     * Sends a cancel request with an empty reason first and only opens ReasonPopup if the server
     * reports success. The reason the user then enters goes out in a second cancel request from
     * onContinue. A server-side refusal shows the server's message, and no popup opens.
     */
    fun checkCancel() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            val call = WebServiceHelper.cancelBookingCall(bookingId!!, "")
            call.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            ReasonPopup.newInstance().show(supportFragmentManager, "reasonPopup")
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

}
