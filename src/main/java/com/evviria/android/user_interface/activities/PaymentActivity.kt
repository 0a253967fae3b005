/*
 * Reads the provider, the booking summary and the optional promo from the intent in onCreate, then
 * shows the service name and the amount and wires the pay button. Each tap builds a new
 * PaytmHelper with the promo and a callback and starts the checksum step with the provider. Only
 * the success callback is handled here: it opens the booking screen with the provider, the summary
 * and the label "Card", then closes this screen.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.models.BookingSummary
import com.evviria.android.models.PromoCodeModel
import com.evviria.android.models.ProviderResponse
import com.evviria.android.paytm.PaytmHelper
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.UiHelper
import kotlinx.android.synthetic.main.activity_payment.*

/**
 * Shows the amount to pay (the promo amount when a promo code was applied, otherwise the
 * provider's interest price) and pays it through Paytm. PaytmHelper hires the provider only after
 * a successful transaction and shows its own retry dialog for a failed one; on success this
 * screen goes on to the confirmation.
 */
class PaymentActivity : BaseAppCompatActivity() {
    // All three are set once in onCreate; the first two are later used with !!, so a missing extra
    // crashes at first use rather than here.
    private var providerResponse: ProviderResponse? = null
    private var bookingSummary: BookingSummary? = null
    private var promoCodeModel: PromoCodeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setUpToolbar()
        updateToolbar(getString(R.string.payment))
        // Provider and summary are always sent; the promo extra only when a code was applied.
        providerResponse = intent.getParcelableExtra(AppConstants.EXTRA_KEY_PROVIDER)
        bookingSummary = intent.getParcelableExtra(AppConstants.EXTRA_KEY_BOOKING_SUMMARY)
        promoCodeModel = intent.getParcelableExtra(AppConstants.EXTRA_KEY_BOOKING_SUMMARY_PROMO)

        // Throws if the booking summary extra was not sent.
        tv_service_name.text = bookingSummary!!.vName
        // The same amount PaytmHelper charges.
        val amount = promoCodeModel?.vAmount ?: providerResponse!!.iInterestPrice
        // The amount goes into the x_rupees string resource as its format argument.
        tv_payable_amount.text = getString(R.string.x_rupees, amount)

        btn_pay.setOnClickListener {
            PaytmHelper(mActivity, promoCodeModel, object : PaytmHelper.Callback {
                override fun successResponse() {
                    UiHelper.startMoreBookingActivity(mActivity, providerResponse!!, bookingSummary!!, "Card")
                    // Finishing after the next screen starts removes this one from the back stack,
                    // so going back does not return to a paid payment screen.
                    finish()
                }
            }).getPaytmCheckSum(providerResponse!!)
        }
    }
}
