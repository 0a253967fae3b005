/*
 * Maps a Paytm transaction status response through Gson, with each @SerializedName binding a
 * property to its upper-case JSON key. Every field, including amounts, dates and codes, is a
 * nullable string with no parsing, and all of them default to an empty string.
 */
package com.evviria.provider.paytm

import com.google.gson.annotations.SerializedName

data class TransactionStatus(

    @SerializedName("BANKNAME")
    var bANKNAME: String?="",
    @SerializedName("BANKTXNID")
    var bANKTXNID: String?="",
    @SerializedName("GATEWAYNAME")
    var gATEWAYNAME: String?="",
    @SerializedName("MID")
    var mID: String?="",
    @SerializedName("ORDERID")
    var oRDERID: String?="",
    @SerializedName("PAYMENTMODE")
    var pAYMENTMODE: String?="",
    @SerializedName("REFUNDAMT")
    var rEFUNDAMT: String?="",
    @SerializedName("RESPCODE")
    var rESPCODE: String?="",
    @SerializedName("RESPMSG")
    var rESPMSG: String?="",
    @SerializedName("STATUS")
    var sTATUS: String?="",
    @SerializedName("TXNAMOUNT")
    var tXNAMOUNT: String?="",
    @SerializedName("TXNDATE")
    var tXNDATE: String?="",
    @SerializedName("TXNID")
    var tXNID: String?="",
    @SerializedName("TXNTYPE")
    var tXNTYPE: String?=""
)
