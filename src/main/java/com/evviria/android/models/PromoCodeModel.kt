/*
 * Holds a promo result from JSON (discount, amount, code used) as strings that default to empty.
 * It is Parcelable, so it can be put into Android Intents or Bundles.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PromoCodeModel(

        @SerializedName("discount")
        var discount: String? = "",

        @SerializedName("vAmount")
        var vAmount: String? = "",

        @SerializedName("vUsedPromocode")
        var vUsedPromocode: String? = ""

) : Parcelable {
    /**
     * Reads three strings by position into discount, vAmount and vUsedPromocode, matching
     * writeToParcel's order. A null that was written comes back as null, not as the "" default.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discount)
        parcel.writeString(vAmount)
        parcel.writeString(vUsedPromocode)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromoCodeModel> {
        override fun createFromParcel(parcel: Parcel): PromoCodeModel {
            return PromoCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
