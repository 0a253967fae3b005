/*
 * Shows a booking confirmation built only from the two Parcelable extras that the starting screen
 * passes in. initUI reads both extras and fills the image, name, service and booking id views.
 * setListener wires the single button that returns to the home screen. Both extras are
 * dereferenced with non-null assertions, so the activity needs both of them to start.
 */
package com.evviria.android.user_interface.activities

import android.annotation.SuppressLint
import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.models.BookingSummary
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_confirmation.*

class ConfirmationActivity : BaseAppCompatActivity() {
    private var bookingSummary: BookingSummary? = null
    private var providerResponse: ProviderResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)
        initUI()
        setListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        providerResponse = intent.getParcelableExtra("key_provider")
        bookingSummary = intent.getParcelableExtra("key_booking_summary")
        // When the image URL is not valid, the image view keeps whatever its layout defines.
        if (StringUtils.isValid(providerResponse!!.vImage)) {
            // A height of 0 keeps the aspect ratio, so the image is scaled to 20% of the device
            // width. The placeholder is shown both while loading and on error.
            Picasso.get().load(providerResponse!!.vImage)
                    .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(iv_worker_profile)
        }
        tv_user_name.text = providerResponse!!.vFullName
        tv_service_name.text = bookingSummary!!.vName
        // The booking id comes from the provider object, not from the booking summary.
        tv_booking_id.text = "Booking ID : ${providerResponse!!.iBookingId}"
    }

    private fun setListener() {
        // This button only opens the home activity and leaves this activity's lifecycle as it is.
        btn_more.setOnClickListener { _ ->
            UiHelper.startHomeActivity(mActivity)

        }
    }
}
