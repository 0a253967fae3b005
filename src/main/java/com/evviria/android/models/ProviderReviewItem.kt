/*
 * Holds a single review entry as six nullable strings and parcels them in a fixed order, so the
 * Parcel constructor and writeToParcel must list the fields identically. The rating and the added
 * date are kept as text here, with no parsing or checking.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ProviderReviewItem() : Parcelable {

    var iReviewId: String? = null
    var vImage: String? = null
    var vFullName: String? = null
    var iRatings: String? = null
    var dAddedDate: String? = null
    var tReviewContent: String? = null

    constructor(parcel: Parcel) : this() {
        iReviewId = parcel.readString()
        vImage = parcel.readString()
        vFullName = parcel.readString()
        iRatings = parcel.readString()
        dAddedDate = parcel.readString()
        tReviewContent = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iReviewId)
        parcel.writeString(vImage)
        parcel.writeString(vFullName)
        parcel.writeString(iRatings)
        parcel.writeString(dAddedDate)
        parcel.writeString(tReviewContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field. newArray returns an
     * array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ProviderReviewItem> {
        override fun createFromParcel(parcel: Parcel): ProviderReviewItem {
            return ProviderReviewItem(parcel)
        }

        override fun newArray(size: Int): Array<ProviderReviewItem?> {
            return arrayOfNulls(size)
        }
    }
}
