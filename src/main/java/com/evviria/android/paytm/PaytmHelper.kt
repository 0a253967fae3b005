/*
 * Runs one Paytm payment for a booking. It asks the app server for a checksum, opens the Paytm
 * payment screen with the signed order, confirms the result with the server, then records the hire
 * and notifies the caller. Each network step runs asynchronously through Retrofit, and each
 * failure shows a dialog whose Retry button re-enters one chosen step. The order id made in
 * getPaytmCheckSum is kept in mOrderId and sent later with the hire call, so getPaytmCheckSum must
 * run before callDoneApi. A promo code, when present, replaces the booking price as the charged
 * amount and supplies the code sent with the hire call.
 */
package com.evviria.android.paytm

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log

import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.evviria.android.R
import com.evviria.android.models.PromoCodeModel
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.provider.paytm.CheckSumModel
import com.evviria.provider.paytm.TransactionStatus

import retrofit2.Call
import retrofit2.Response

/**
 * The activity is used for progress indicators, strings and dialogs. promocodeModel may be null,
 * and mCallback receives the final success.
 */
class PaytmHelper(val mActivity: BaseAppCompatActivity, val promocodeModel: PromoCodeModel?, val mCallback: Callback) {

    /**
     * Replaced on every checksum request, so each retry of that step gets a new id. It stays empty
     * until the first request, and also when createOrderId returns null.
     */
    private var mOrderId: String = ""

    var TAG = "PayTmHelper"
    /**
     * The charged amount as a string. It starts at "0" and is overwritten on each checksum
     * request.
     */
    var iInterestPrice: String = "0"

    /**
     * Entry point. With no network it goes straight to the retry dialog; otherwise it builds the
     * order, shows progress and enqueues the checksum request, whose success continues in
     * openPaytmView.
     */
    fun getPaytmCheckSum(amount: ProviderResponse) {
        if (Helper.isNetworkAvailable(mActivity)) {
            val model = CheckSumModel();
            mOrderId = Helper.createOrderId(amount.iBookingId) ?: ""
            model.ORDER_ID = mOrderId
            // Throws when the booking has no interest price, because this check runs before a
            // promo code is considered.
            iInterestPrice = amount.iInterestPrice!!
            // A promo amount wins over the price. For example, a price of "500" and a vAmount of
            // 450 give a TXN_AMOUNT of "450" through toString.
            if (promocodeModel != null) {
                iInterestPrice = promocodeModel.vAmount.toString()
            }

            model.TXN_AMOUNT = iInterestPrice
            // The order id is appended straight after the fixed callback prefix, with no separator
            // added.
            model.CALLBACK_URL = String.format("%s%s", AppConstants.PAYTM_CALL_BACK_URL, mOrderId)
            mActivity.startProgress(false)
            WebServiceHelper.getCheckSum(model).enqueue(object : retrofit2.Callback<CheckSumModel> {
                override fun onFailure(call: Call<CheckSumModel>, t: Throwable) {
                    mActivity.stopProgress()
                    retryCheckSum(amount, mActivity.getString(R.string.no_internet))
                }

                override fun onResponse(call: Call<CheckSumModel>, response: Response<CheckSumModel>) {
                    // Progress is stopped in both callbacks before branching, so the retry dialog
                    // never appears over a spinner.
                    mActivity.stopProgress()
                    if (response.isSuccessful) {
                        openPaytmView(response.body()!!, amount)
                    } else {
                        retryCheckSum(amount, response.message())
                    }
                }
            })
        } else {
            retryCheckSum(amount, mActivity.getString(R.string.no_internet))
        }
    }

    fun retryCheckSum(amount: ProviderResponse, message: String) {
        UiHelper.showDialog(mActivity, message, "Retry", DialogInterface.OnClickListener { _, p1 ->
            getPaytmCheckSum(amount)
        }, true)
    }

    /**
     * Turns the checksum model's parameter map into a PaytmOrder, initializes the service and
     * starts the transaction. Each callback leads either to checkTransaction or to a dialog that
     * restarts from a new checksum.
     */
    fun openPaytmView(checkSumModel: CheckSumModel, amount: ProviderResponse) {
        val service = PaytmPGService.getStagingService()
        var map = checkSumModel.getHashMap()

        val paymParams = PaytmOrder(map)
        Log.e("PaymParams", paymParams.toString())
        service.initialize(paymParams, null)
        service.startPaymentTransaction(mActivity, true, true, object : PaytmPaymentTransactionCallback {
            override fun someUIErrorOccurred(inErrorMessage: String) {
                Log.e(TAG, "someUIErrorOccurred: $inErrorMessage")
                retryPayTmView(checkSumModel, inErrorMessage, amount)
            }

            override fun onTransactionResponse(inResponse: Bundle) {
                Log.d("LOG", "Payment Transaction is successful"+inResponse)
                Log.d("LOG", "Payment Transaction is successful"+inResponse)
                // A TXN_SUCCESS reported on the device, compared ignoring case, only triggers a
                // status check on the server. The hire is recorded only after that check also
                // reports success.
                if (inResponse.getString("STATUS").equals("TXN_SUCCESS", true)) {
                    checkTransaction(checkSumModel, amount)
                } else {
                    retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
                }
            }

            override fun networkNotAvailable() {

            }

            override fun clientAuthenticationFailed(inErrorMessage: String) {
                Log.e(TAG, "clientAuthenticationFailed: $inErrorMessage")
                retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
            }

            override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                Log.e(TAG, "onErrorLoadingWebPage: $inErrorMessage")
                retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
            }

            override fun onBackPressedCancelTransaction() {
                Log.e(TAG, "onBackPressedCancelTransaction: Back pressed. Transaction cancelled")
                retryPayTmView(checkSumModel, "Payment Transaction Canceled", amount)
            }

            override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                Log.d(TAG, "onTransactionCancel: Payment Transaction Failed $inErrorMessage")
                retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
            }
        })
    }

    /**
     * A TXN_SUCCESS status from the server passes the gateway transaction id to callDoneApi. Any
     * other status, or an unsuccessful HTTP response, offers a full new payment, while a network
     * failure retries only this status check.
     */
    fun checkTransaction(checkSumModel: CheckSumModel, amount: ProviderResponse) {
        if (Helper.isNetworkAvailable(mActivity)) {
            mActivity.startProgress(false)
            WebServiceHelper.transactionstatus(checkSumModel).enqueue(object : retrofit2.Callback<TransactionStatus> {
                override fun onFailure(call: Call<TransactionStatus>, t: Throwable) {
                    mActivity.stopProgress()
                    retryCheckTransaction(checkSumModel, amount, mActivity.getString(R.string.no_internet))
                }

                override fun onResponse(call: Call<TransactionStatus>, response: Response<TransactionStatus>) {
                    mActivity.stopProgress()
                    if (response.isSuccessful) {
                        // Both the body and tXNID are asserted non-null on this path.
                        if (response.body()!!.sTATUS.equals("TXN_SUCCESS", true)) {
                            callDoneApi(amount, response.body()!!.tXNID!!)
                        } else {
                            retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
                        }
                    } else {
                        retryPayTmView(checkSumModel, "Payment Transaction Failed", amount)
                    }
                }
            })
        }
    }

    /**
     * Sends the booking, the provider, the interest price, the payment type "Card", the
     * transaction id, the stored order id and the promo code. Every response that reaches
     * onResponse ends the flow with successResponse; only a call failure or no network shows the
     * retry dialog.
     */
    fun callDoneApi(providerResponse: ProviderResponse, txnid: String) {
        if (Helper.isNetworkAvailable(mActivity)) {
            mActivity.startProgress(false)
            UiHelper.startProgress(mActivity, false)
            var vPromocode = StringUtils.EMPTY_STRING
            if (promocodeModel != null) {
                // A promo without a used code falls back to the empty string, the same value sent
                // when there is no promo at all.
                vPromocode = promocodeModel.vUsedPromocode ?: StringUtils.EMPTY_STRING
            }
            WebServiceHelper.getHireProviderCall(providerResponse.iBookingId, providerResponse.iProviderId, providerResponse.iInterestPrice, "Card", txnid, mOrderId, vPromocode).enqueue(object : retrofit2.Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    UiHelper.stopProgress(mActivity)
                    retryPaymentDone(providerResponse, mActivity.getString(R.string.no_internet), txnid)
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    UiHelper.stopProgress(mActivity)
                    mCallback.successResponse()
                }
            })
        } else {
            retryPaymentDone(providerResponse, mActivity.getString(R.string.no_internet), txnid)
        }
    }

    // Retrying a failed payment starts over with a new checksum and order id
    fun retryPayTmView(checkSumModel: CheckSumModel, message: String, amount: ProviderResponse) {
        UiHelper.showDialog(mActivity, message, "Retry", DialogInterface.OnClickListener { _, p1 ->
            getPaytmCheckSum(amount)
        }, true)
    }

    /**
     * The retry reuses the same transaction id, so it reports the payment already made instead of
     * starting a new one.
     */
    fun retryPaymentDone(amount: ProviderResponse, message: String, txnid: String) {
        UiHelper.showDialog(mActivity, message, "Retry", DialogInterface.OnClickListener { _, p1 ->
            callDoneApi(amount, txnid)
        }, false)
    }

    /**
     * Repeats only the server status check, with the same checksum model and booking.
     */
    fun retryCheckTransaction(checkSumModel: CheckSumModel, amount: ProviderResponse, message: String) {
        UiHelper.showDialog(mActivity, message, "Retry", DialogInterface.OnClickListener { _, p1 ->
            checkTransaction(checkSumModel, amount)
        }, false)
    }

    /**
     * Implemented by the caller, whose successResponse runs once the hire call gets a response.
     */
    interface Callback {
        fun successResponse()
    }

}
