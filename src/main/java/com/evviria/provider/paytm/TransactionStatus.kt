package com.evviria.provider.paytm

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists for Gson. A key missing from
 * the JSON leaves an empty string, while an explicit null stores null.
 */
data class TransactionStatus(

    @SerializedName("BANKNAME")
    var bankName: String?="",
    @SerializedName("BANKTXNID")
    var bankTxnId: String?="",
    @SerializedName("GATEWAYNAME")
    var gatewayName: String?="",
    @SerializedName("MID")
    var mid: String?="",
    @SerializedName("ORDERID")
    var orderId: String?="",
    @SerializedName("PAYMENTMODE")
    var paymentMode: String?="",
    @SerializedName("REFUNDAMT")
    var refundAmount: String?="",
    @SerializedName("RESPCODE")
    var respCode: String?="",
    @SerializedName("RESPMSG")
    var respMsg: String?="",
    @SerializedName("STATUS")
    var status: String?="",
    @SerializedName("TXNAMOUNT")
    var txnAmount: String?="",
    @SerializedName("TXNDATE")
    var txnDate: String?="",
    @SerializedName("TXNID")
    var txnId: String?="",
    @SerializedName("TXNTYPE")
    var txnType: String?=""
)
