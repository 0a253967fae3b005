/*
 * Lets the user pick cash or card for a service booking whose details arrive as intent extras,
 * then places the booking. A tap on a list row sets paymentType, and the continue button reads it.
 * Cash goes straight to callCompleteBooking with an empty transaction id. Card runs a chain:
 * startPaytmFlow fetches a checksum, openPaytmView opens the Paytm staging payment screen,
 * checkTransaction confirms a reported success with the server, and then the booking is made with
 * the returned transaction id. When a stage fails, a Retry dialog re-enters the chain at a fixed
 * point.
 */
package com.evviria.android.user_interface.activities

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.evviria.android.R
import com.evviria.android.models.PaymentModel
import com.evviria.android.models.PriceModel
import com.evviria.android.models.ProviderResponse
import com.evviria.android.models.ServiceDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.PaymentAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.provider.paytm.CheckSumModel
import com.evviria.provider.paytm.TransactionStatus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentNewActivity : BaseAppCompatActivity() {
    /**
     * Rebuilt by setDefaultPayments, so it holds two entries: index 0 is cash and index 1 is card.
     * The click handler depends on this order.
     */
    private var paymentList = ArrayList<PaymentModel>()
    private var serviceDetail: ServiceDetail? = null
    /**
     * Stays empty until a row is tapped, then holds "Cash" or "Card". The continue button branches
     * on these exact strings.
     */
    private var paymentType = ""
    private var paymentAdapter: PaymentAdapter? = null
    /**
     * This field and those below are filled from intent extras in init and read later by
     * callCompleteBooking. That method force-unwraps questionaries, latitude, longitude,
     * selectedDate and selectedTime, so a missing extra throws only when the booking is sent.
     */
    private var address: String? = null
    private var address2: String? = null
    private var latitude: String? = null
    private var longitude: String? = null
    private var selectedTime: String? = null
    private var selectedDate: String? = null
    private var questionaries: String? = null
    private var selectedPrice: PriceModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_new)
        setUpToolbar()
        updateToolbar(getString(R.string.payment))
        init()
        setListener()
    }

    private fun init() {
        // The !! makes the activity throw during onCreate if the key_service extra is absent.
        serviceDetail = intent.getParcelableExtra<ServiceDetail>("key_service")!!
        questionaries = intent.getStringExtra("key_questionaries")
        address = intent.getStringExtra("key_address")
        address2 = intent.getStringExtra("key_address2")
        latitude = intent.getStringExtra("key_latitude")
        longitude = intent.getStringExtra("key_longitude")
        selectedDate = intent.getStringExtra("key_selected_date")
        selectedTime = intent.getStringExtra("key_selected_time")
        selectedPrice = intent.getParcelableExtra("key_price")
        // The list is filled before the adapter exists, so the first addAll shows both rows with
        // their unselected icons.
        setDefaultPayments()
        paymentAdapter = object : PaymentAdapter(mActivity) {
            // Each tap first rebuilds both default rows, which clears any earlier selection, and
            // then marks only the tapped one. For example, tapping position 1 gives a fresh cash
            // row at index 0, the tapped model with card_sel and isCheck true at index 1, and
            // paymentType "Card".
            override fun onItemClick(position: Int, data: PaymentModel) {
                super.onItemClick(position, data)
                // Position 0 is cash, any other position is card
                if (position != 0) {
                    setDefaultPayments()
                    data.paymentIcon = R.drawable.card_sel
                    data.isCheck = true
                    paymentList!![position] = data
                    // The adapter is cleared and refilled from paymentList so it shows the
                    // replaced models rather than its old copies.
                    paymentAdapter!!.clear()
                    paymentAdapter!!.addAll(paymentList!!)
                    paymentType = "Card"
                } else {
                    setDefaultPayments()
                    data.paymentIcon = R.drawable.cash_sel
                    data.isCheck = true
                    paymentList!![position] = data
                    paymentAdapter!!.clear()
                    paymentAdapter!!.addAll(paymentList!!)
                    paymentType = "Cash"
                }
            }
        }
        paymentAdapter!!.addAll(paymentList!!)
        val rvPayment = findViewById<RecyclerView>(R.id.rv_payment)
        rvPayment.adapter = paymentAdapter
    }

    /**
     * Builds new PaymentModel objects on every call, so selection state set on earlier models
     * never carries over.
     */
    private fun setDefaultPayments() {
        paymentList!!.clear()
        val cash = PaymentModel()
        cash.paymentTitle = "Cash"
        cash.paymentIcon = R.drawable.cash
        paymentList!!.add(cash)
        val card = PaymentModel()
        card.paymentTitle = "Credit Card"
        card.paymentIcon = R.drawable.card
        paymentList!!.add(card)
    }

    /**
     * Builds the checksum request for the card path. It is called from the continue button and
     * from every Retry in retryPayTmView and retryCheckSum, so each retry asks
     * Helper.createOrderId again.
     */
    private fun startPaytmFlow() {
        if (Helper.isNetworkAvailable(mActivity)) {
            val checksumParams = CheckSumModel()
            // Falls back to an empty order id if createOrderId returns null. The same value is
            // reused in the callback URL below.
            val orderId = Helper.createOrderId(serviceDetail?.iServiceId) ?: ""
            checksumParams.ORDER_ID = orderId
            // Throws if serviceDetail or its service_price is null.
            checksumParams.TXN_AMOUNT = serviceDetail?.service_price!!
            // Simple concatenation with no separator: a constant "X" and order id "42" give "X42".
            checksumParams.CALLBACK_URL = (
                String.format(
                    "%s%s",
                    AppConstants.PAYTM_CALL_BACK_URL, orderId
                )
            )
            // Each callback below stops this progress indicator before it shows a dialog or moves
            // on.
            mActivity!!.startProgress(false)
            WebServiceHelper.getCheckSum(checksumParams)
                .enqueue(object : Callback<CheckSumModel?> {
                    override fun onFailure(
                        call: Call<CheckSumModel?>,
                        t: Throwable
                    ) {
                        mActivity!!.stopProgress()
                        val message = mActivity!!.getString(R.string.no_internet)
                        // Any transport failure is reported with the no_internet text, whatever
                        // the throwable was.
                        retryCheckSum(message)
                    }

                    override fun onResponse(
                        call: Call<CheckSumModel?>,
                        response: Response<CheckSumModel?>
                    ) {
                        mActivity!!.stopProgress()
                        if (response.isSuccessful) {
                            val body = response.body()
                            // A successful response with an empty body throws here.
                            openPaytmView(body!!)
                        } else {
                            val message = response.message()
                            retryCheckSum(message)
                        }
                    }
                })
        } else {
            // When offline, no request is sent and the Retry dialog appears at once.
            val message = mActivity!!.getString(R.string.no_internet)
            retryCheckSum(message)
        }
    }

    /**
     * Wraps the server checksum fields in a PaytmOrder and starts the SDK transaction. Every SDK
     * error callback except networkNotAvailable leads to retryPayTmView, and only a TXN_SUCCESS
     * status moves on to checkTransaction.
     */
    fun openPaytmView(checkSumModel: CheckSumModel) {
        val Service = PaytmPGService.getStagingService()
        // The unchecked cast assumes getHashMap holds only String keys and values.
        val Order = PaytmOrder(checkSumModel.getHashMap() as Map<String, String>?)
        Log.e("PaymParams", Order.toString())
        Service.initialize(Order, null)
        Service.startPaymentTransaction(
            mActivity, true, true,
            object : PaytmPaymentTransactionCallback {
                override fun someUIErrorOccurred(inErrorMessage: String) {
                    Log.e(TAG, "someUIErrorOccurred: $inErrorMessage")
                    retryPayTmView(checkSumModel, inErrorMessage)
                }

                override fun onTransactionResponse(inResponse: Bundle) {
                    Log.d("LOG", "Payment Transaction is successful$inResponse")
                    Log.d("LOG", "Payment Transaction is successful$inResponse")
                    // The SDK bundle's status alone does not book anything: a match goes on to
                    // server confirmation in checkTransaction.
                    if (inResponse.getString("STATUS")
                            .equals("TXN_SUCCESS", ignoreCase = true)
                    ) {
                        checkTransaction(checkSumModel)
                    } else {
                        retryPayTmView(checkSumModel, "Payment Transaction Failed")
                    }
                }

                override fun networkNotAvailable() {
                    // Nothing to do when the network is not available
                }

                override fun clientAuthenticationFailed(inErrorMessage: String) {
                    Log.e(TAG, "clientAuthenticationFailed: $inErrorMessage")
                    retryPayTmView(checkSumModel, "Payment Transaction Failed")
                }

                override fun onErrorLoadingWebPage(
                    iniErrorCode: Int,
                    inErrorMessage: String,
                    inFailingUrl: String
                ) {
                    Log.e(TAG, "onErrorLoadingWebPage: $inErrorMessage")
                    retryPayTmView(checkSumModel, "Payment Transaction Failed")
                }

                override fun onBackPressedCancelTransaction() {
                    Log.e(
                        TAG,
                        "onBackPressedCancelTransaction: Back pressed. Transaction cancelled"
                    )
                    retryPayTmView(checkSumModel, "Payment Transaction Canceled")
                }

                override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                    Log.d(
                        TAG,
                        "onTransactionCancel: Payment Transaction Failed $inErrorMessage"
                    )
                    retryPayTmView(checkSumModel, "Payment Transaction Failed")
                }
            })
    }

    /**
     * Asks the server for the status of the order described by the checksum model. On confirmed
     * success it books with the server's transaction id, passing "Card" as the payment type.
     */
    fun checkTransaction(checkSumModel: CheckSumModel) {
        if (Helper.isNetworkAvailable(mActivity)) {
            mActivity!!.startProgress(false)
            WebServiceHelper.transactionstatus(checkSumModel)
                .enqueue(object : Callback<TransactionStatus?> {
                    override fun onFailure(
                        call: Call<TransactionStatus?>,
                        t: Throwable
                    ) {
                        mActivity!!.stopProgress()
                        // Transport failure keeps the same checksum model, so Retry re-checks the
                        // same order instead of charging again.
                        val message = mActivity!!.getString(R.string.no_internet)
                        retryCheckTransaction(checkSumModel, message)
                    }

                    override fun onResponse(
                        call: Call<TransactionStatus?>,
                        response: Response<TransactionStatus?>
                    ) {
                        mActivity!!.stopProgress()
                        if (response.isSuccessful) {
                            val tStatus = response.body()
                            // An empty 2xx body throws here. A non-success status goes back through
                            // retryPayTmView, which starts a new checksum and order; a non-2xx reply
                            // re-checks the same payment.
                            if (tStatus!!.sTATUS.equals("TXN_SUCCESS", ignoreCase = true)) {
                                // Throws if the server reports success without a transaction id.
                                val txnid = response.body()!!.tXNID

                                callCompleteBooking(txnid!!,"Card")

                            } else {
                                retryPayTmView(checkSumModel, "Payment Transaction Failed")
                            }
                        } else {
                            retryCheckTransaction(checkSumModel, "Payment Transaction Failed")
                        }
                    }
                })
        } else {
            // When offline, the same re-check dialog appears without sending a request.
            retryCheckTransaction(checkSumModel, mActivity!!.getString(R.string.no_internet))
        }
    }

    /**
     * Retry calls checkTransaction with the same checksum, so no new order or payment screen is
     * started.
     */
    fun retryCheckTransaction(checkSumModel: CheckSumModel, message: String) {
        UiHelper.showDialog(mActivity as Context,
            message,
            "Retry",
            DialogInterface.OnClickListener { dialog, which -> checkTransaction(checkSumModel) },
            false
        )
    }

    /**
     * Used only after a card payment has been confirmed. Retry re-sends the booking with the same
     * txnid and "Card".
     */
    fun retryPaymentDone(amount: ProviderResponse, message: String, txnid: String) {
        UiHelper.showDialog(mActivity as Context, message,
            "Retry",
            DialogInterface.OnClickListener { dialog, which -> callCompleteBooking(txnid,"Card") },
            false
        )

    }


    /**
     * Retry restarts from startPaytmFlow, so a fresh checksum request is made rather than
     * reopening the payment screen with checkSumModel.
     */
    fun retryPayTmView(checkSumModel: CheckSumModel, message: String) {

        UiHelper.showDialog(mActivity as Context, message,
            "Retry",
            DialogInterface.OnClickListener { dialog, which -> startPaytmFlow() },
            true
        )
    }

    /**
     * Shares its Retry target with retryPayTmView: both re-enter the card flow at the checksum
     * request.
     */
    fun retryCheckSum(message: String) {

        UiHelper.showDialog(mActivity as Context, message,
            "Retry",
            DialogInterface.OnClickListener { dialog, which -> startPaytmFlow() },
            true
        )
    }

    /**
     * Joins the two address extras, putting address2 first. "Flat 4" and "Main St" give "Flat
     * 4\nMain St". If only address is set, the result is "Main St". If both are null or blank, the
     * result is StringUtils.EMPTY_STRING.
     */
    private fun callCompleteBooking(txnid: String, paymentType: String) {
        startProgress(false)
        var fullAddress = StringUtils.EMPTY_STRING
        if (address2 != null && address2!!.isNotBlank()) {
            fullAddress = address2.toString()
        }
        if (address != null && address!!.isNotBlank()) {
            if (fullAddress.isNotBlank()) {
                fullAddress += "\n"
            }
            fullAddress += address!!
        }
        // Sends an empty price id when no key_price extra was given. The share-contact extra is
        // read from the intent at call time rather than in init.
        WebServiceHelper.getBookingServiceCall(
            serviceDetail!!.iServiceId!!,
            questionaries!!, intent.getStringExtra("key_share_contact_details"), fullAddress,
            latitude!!,
            longitude!!,
            selectedDate!!,
            selectedTime!!,
            selectedPrice?.id ?: "", paymentType, txnid
        )
            .enqueue(object : Callback<BaseResponse?> {
                // A card payment has been taken already, so a failed booking offers to book again
                // with the same transaction; a cash one only shows a toast.
                override fun onFailure(
                    call: Call<BaseResponse?>,
                    t: Throwable
                ) {
                    stopProgress()
                    if (paymentType == "Card") retryPaymentDone(ProviderResponse(), getString(R.string.ws_failure), txnid)
                    else toast(getString(R.string.ws_failure))
                }

                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    stopProgress()
                    if (response.isSuccessful) {
                        val baseResponse = response.body()
                        // On a success flag, the server message is shown in a dialog whose button
                        // leads home. Otherwise the server message is only toasted and the user
                        // stays on this screen.
                        if (baseResponse!!.isSuccess()) {
                            UiHelper.showNotificationDialog(
                                mActivity as Context,
                                response.body()!!.getMessage(),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        dialog.dismiss()
                                        UiHelper.startHomeActivity(mActivity)
                                    }

                                })

                        } else {
                            toast(response.body()!!.getMessage())
                        }
                    } else if (paymentType == "Card") {
                        retryPaymentDone(ProviderResponse(), getString(R.string.ws_failure), txnid)
                    } else {
                        toast(getString(R.string.ws_failure))
                    }
                }
            })
    }

    /**
     * Wires the continue button. It must run after setContentView so that findViewById can find
     * btn_continue.
     */
    private fun setListener() {
        val btnContinue = findViewById<XButton>(R.id.btn_continue)
        btnContinue.setOnClickListener(View.OnClickListener {
            if (StringUtils.isValid(paymentType)) {
                when (paymentType) {
                    "Cash" -> {

                        // When offline, the cash tap does nothing: no request, dialog or toast.
                        if (Helper.isNetworkAvailable(mActivity)) {
                            startProgress(false)
                            callCompleteBooking("","Cash")

                        }
                    }
                    "Card" -> {
                        // Card bookings only happen once the Paytm chain started here ends in a
                        // confirmed transaction.
                        startPaytmFlow()
                    }
                }
            } else {
                toast("Please select payment type")
            }
        })
    }
}
