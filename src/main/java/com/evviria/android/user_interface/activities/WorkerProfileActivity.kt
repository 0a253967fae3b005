/*
 * Shows one provider's profile, fetched by provider and booking id from a parcelable passed in the
 * launching intent. onCreate reads the extras, wires the two RecyclerView adapters and the click
 * listeners, sets the hire button and notes section by whether the screen was opened from a
 * current booking, then calls loadData. loadData sends an asynchronous request whose callback
 * fills the image, text fields and both adapters from the returned profile, or shows a toast on
 * any failure. The message, hire and call actions read the intent's provider object, not the
 * loaded profile.
 */
package com.evviria.android.user_interface.activities

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.evviria.android.R
import com.evviria.android.models.ProviderProfile
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.PhotoAdapter
import com.evviria.android.user_interface.adapters.recycler_adapters.ReviewAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.ProviderProfileResponse
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkerProfileActivity : BaseAppCompatActivity() {
    private var providerResponse: ProviderResponse? = null
    private var photoAdapter: PhotoAdapter? = null
    private var reviewAdapter: ReviewAdapter? = null
    private var providerProfile: ProviderProfile? = null
    /**
     * Set in onCreate from getBooleanExtra with a false default, so it is non-null whenever the
     * `!!` below runs.
     */
    private var isFromCurrentBooking: Boolean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_worker_profile)
        // Later code dereferences iProviderId, iBookingId and vPhone of this object with `!!`, so
        // a missing extra or field throws at that point.
        providerResponse = intent.getParcelableExtra("key_provider")
        isFromCurrentBooking = intent.getBooleanExtra("key_from",false)
        setUpToolbarWithBackIcon(true)
        updateToolbar("")
        // Must run before loadData, because the response callback uses photoAdapter and
        // reviewAdapter with `!!`.
        init()
        setListener()
        // Opened from a current booking hides the hire button and the notes layout; any other
        // launch shows both.
        if(isFromCurrentBooking!!){
            findViewById<XButton>(R.id.btn_hired).visibility  = View.GONE
            findViewById<LinearLayout>(R.id.lay_notes).visibility  = View.GONE

        }else{
            findViewById<XButton>(R.id.btn_hired).visibility  = View.VISIBLE
            findViewById<LinearLayout>(R.id.lay_notes).visibility  = View.VISIBLE
        }
        loadData()
    }

    private fun loadData() {
        // With no network the request is skipped and no progress or message is shown.
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getProviderProfile(providerResponse!!.iProviderId!!,providerResponse!!.iBookingId!!).enqueue(object : Callback<ProviderProfileResponse>{
                override fun onResponse(call: Call<ProviderProfileResponse>, response: Response<ProviderProfileResponse>) {
                    // Progress is stopped first on every response, whether or not its body is
                    // usable.
                    stopProgress()
                    if (response.isSuccessful) {
                        // An HTTP success can still carry isSuccess false, with the server's message.
                        if (response.body()!!.isSuccess) {
                            providerProfile = response.body()!!.provider
                            // The image is resized to 80% of the device width; a height of 0 lets
                            // Picasso keep the aspect ratio. An invalid URL falls back to the
                            // placeholder directly.
                            if (StringUtils.isValid(providerProfile!!.vImage))
                                Picasso.get().load(providerProfile!!.vImage)
                                        .resize(UiHelper.getDeviceWidthInPercentage(80),0)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(findViewById<ImageView>(R.id.iv_worker_profile))
                            else
                                findViewById<ImageView>(R.id.iv_worker_profile)
                                        .setImageResource(R.drawable.ic_placeholder)
                            findViewById<XTextView>(R.id.tv_provider_name).text = providerProfile!!.vFullName
                            // Android N and later take a flags argument, and older versions use
                            // the single-argument form.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                findViewById<XTextView>(R.id.tv_company_intro).text = Html.fromHtml(providerProfile?.tCompIntro,Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                findViewById<XTextView>(R.id.tv_company_intro).text = Html.fromHtml(providerProfile?.tCompIntro)
                            }
                            // Plain string concatenation, so hiredTimes "3" gives "3 times", and
                            // experience "2" and "5" gives "2 Year 5 Month".
                            findViewById<XTextView>(R.id.tv_hire_times).text = providerProfile?.hiredTimes+" times"
                            findViewById<XTextView>(R.id.tv_experience).text = providerProfile?.vProfExpInYears+" Year "+providerProfile?.vProfExpInMonths+" Month"
                            findViewById<XTextView>(R.id.tv_address).text = providerProfile!!.vAddress
                            findViewById<XTextView>(R.id.tv_note).text = providerProfile!!.tInterestNote
                            // Clearing first makes a repeated load replace the lists rather than
                            // append to them.
                            photoAdapter!!.clear()
                            photoAdapter!!.addAll(providerProfile!!.vWorkplacePhoto as java.util.ArrayList<*>)
                            reviewAdapter!!.clear()
                            reviewAdapter!!.addAll(providerProfile!!.provider_review as java.util.ArrayList<*>)
                        } else {
                            toast(response.body()!!.message)
                        }
                    } else {
                        // A non-2xx HTTP status gets the generic failure text, not a server
                        // message.
                        toast(getString(R.string.ws_failure))
                    }
                }

                override fun onFailure(call: Call<ProviderProfileResponse>, t: Throwable) {
                    stopProgress()
                    // Network errors and failed body conversion both end here.
                    toast(getString(R.string.ws_failure))
                }

            })
        }
    }

    private fun init() {
        // Each object expression creates an anonymous subclass of its adapter, bound to this
        // activity.
        reviewAdapter = object  : ReviewAdapter(mActivity){}
        findViewById<RecyclerView>(R.id.rv_review).adapter = reviewAdapter
        photoAdapter = object  : PhotoAdapter(mActivity){}
        findViewById<RecyclerView>(R.id.rv_photos).adapter = photoAdapter
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            // Passes the booking id before the provider id, the reverse of the order used in
            // loadData's request.
            UiHelper.startChatDetailActivity(mActivity,providerResponse!!.iBookingId!!,providerResponse!!.iProviderId!!)
        }
        findViewById<XButton>(R.id.btn_hired).setOnClickListener {
            // The intent's provider object is forwarded as received, without the loaded profile.
            UiHelper.startSummaryActivity(mActivity,providerResponse)
        }
        findViewById<ImageView>(R.id.iv_call).setOnClickListener {
            UiHelper.startCallIntent(mActivity,providerResponse!!.vPhone!!)
        }
    }
}
