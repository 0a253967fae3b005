/*
 * Carries a price range's min, max and id as strings so it can travel through an Android Parcel.
 * The parcel constructor reads the fields back in the order writeToParcel writes them.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class PriceModel() : Parcelable {

    var max_price: String? = null
    var min_price: String? = null
    var id: String? = null

    /**
     * For min "100" and max "500" this gives "100 - 500". A null side prints as "null", because
     * string concatenation renders null that way.
     */
    override fun toString(): String {
        return min_price + " - " + max_price
    }

    /**
     * Reads max, min, then id positionally. Swapping any two reads would swap those values.
     */
    constructor(parcel: Parcel) : this() {
        max_price = parcel.readString()
        min_price = parcel.readString()
        id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(max_price)
        parcel.writeString(min_price)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceModel> {
        override fun createFromParcel(parcel: Parcel): PriceModel {
            return PriceModel(parcel)
        }

        override fun newArray(size: Int): Array<PriceModel?> {
            return arrayOfNulls(size)
        }
    }

}
