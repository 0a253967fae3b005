/*
 * Holds the fields of a Paytm checksum request, carries them between Android components as a
 * Parcelable, and exports the request fields as a string map. MID, CHANNEL_ID, INDUSTRY_TYPE_ID
 * and WEBSITE start from AppConstants, while CUST_ID, mobilE_NO and emaiL_ID are read from Helper
 * when an instance is built. The Parcel constructor reads the twelve strings in exactly the order
 * writeToParcel writes them, so any field added or moved must change in both places.
 */
package com.evviria.provider.paytm

import android.os.Parcel
import android.os.Parcelable
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper

class CheckSumModel() : Parcelable {

    var ORDER_ID: String? = null
        set(value) {
            field = value
        }

    var TXN_AMOUNT: String? = null
        set(value) {
            field = value
        }

    var paytSTATUS: String? = null
        set(value) {
            field = value
        }

    var CALLBACK_URL: String? = null
        set(value) {
            field = value
        }

    var CHECKSUMHASH: String? = null
        set(value) {
            field = value
        }

    var MID: String? = AppConstants.PAYTM_MERCHANT_ID
        set(value) {
            field = value
        }

    var CHANNEL_ID: String? = AppConstants.PAYTM_CHANNEL_ID
        set(value) {
            field = value
        }

    var INDUSTRY_TYPE_ID: String? = AppConstants.PAYTM_INDUSTRY_TYPE_ID
        set(value) {
            field = value
        }

    var WEBSITE: String? = AppConstants.PAYTM_WEBSITE
        set(value) {
            field = value
        }

    /**
     * Built once at construction from the prefix plus the current user id; later changes to the
     * user do not update it.
     */
    var CUST_ID: String? = AppConstants.PAYTM_CUSTOMER_PREFIX + Helper.getUserId()
        set(value) {
            field = value
        }

    var mobilE_NO: String? = Helper.getMobileNumber()
        set(value) {
            field = value
        }

    var emaiL_ID: String? = Helper.getEmail()
        set(value) {
            field = value
        }

    /**
     * Runs the no-argument constructor first, so the Helper and AppConstants defaults are computed
     * and then overwritten by the parcelled values, including any nulls that were written.
     */
    constructor(parcel: Parcel) : this() {
        ORDER_ID = parcel.readString()
        TXN_AMOUNT = parcel.readString()
        paytSTATUS = parcel.readString()
        CALLBACK_URL = parcel.readString()
        CHECKSUMHASH = parcel.readString()
        MID = parcel.readString()
        CHANNEL_ID = parcel.readString()
        INDUSTRY_TYPE_ID = parcel.readString()
        WEBSITE = parcel.readString()
        CUST_ID = parcel.readString()
        mobilE_NO = parcel.readString()
        emaiL_ID = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, p1: Int) {
        dest.writeString(ORDER_ID)
        dest.writeString(TXN_AMOUNT)
        dest.writeString(paytSTATUS)
        dest.writeString(CALLBACK_URL)
        dest.writeString(CHECKSUMHASH)
        dest.writeString(MID)
        dest.writeString(CHANNEL_ID)
        dest.writeString(INDUSTRY_TYPE_ID)
        dest.writeString(WEBSITE)
        dest.writeString(CUST_ID)
        dest.writeString(mobilE_NO)
        dest.writeString(emaiL_ID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adds only nine request keys and skips any that are null, so no key is present for a null
     * field. For example, with CHECKSUMHASH unset the map has eight entries. paytSTATUS, mobilE_NO
     * and emaiL_ID are never included.
     */
    fun getHashMap(): HashMap<String, String> {
        val map: HashMap<String, String> = HashMap()
        CALLBACK_URL?.let { map.put("CALLBACK_URL", it) }
        CHANNEL_ID?.let { map.put("CHANNEL_ID", it) }
        CHECKSUMHASH?.let { map.put("CHECKSUMHASH", it) }
        CUST_ID?.let { map.put("CUST_ID", it) }
        INDUSTRY_TYPE_ID?.let { map.put("INDUSTRY_TYPE_ID", it) }
        MID?.let { map.put("MID", it) }
        ORDER_ID?.let { map.put("ORDER_ID", it) }
        TXN_AMOUNT?.let { map.put("TXN_AMOUNT", it) }
        WEBSITE?.let { map.put("WEBSITE", it) }
        return map
    }

    companion object CREATOR : Parcelable.Creator<CheckSumModel> {
        override fun createFromParcel(parcel: Parcel): CheckSumModel {
            return CheckSumModel(parcel)
        }

        /**
         * Every slot starts as null, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<CheckSumModel?> {
            return arrayOfNulls(size)
        }
    }
}
