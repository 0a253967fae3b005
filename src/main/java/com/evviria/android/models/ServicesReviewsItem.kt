/*
 * Holds one review of a service (id, reviewer image and name, rating, date added and text, all as
 * strings). Gson fills it from JSON, and it travels through a Parcel inside ServiceDetail's review
 * list. The Parcel constructor reads the six fields in the order writeToParcel writes them.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ServicesReviewsItem() : Parcelable {

    @SerializedName("iReviewId")
    var iReviewId : String? = null
    @SerializedName("vImage")
    var vImage : String? = null
    @SerializedName("vFullName")
    var vFullName : String? = null
    @SerializedName("iRatings")
    var iRatings : String? = null
    @SerializedName("dAddedDate")
    var dAddedDate : String? = null
    @SerializedName("tReviewContent")
    var tReviewContent : String? = null

    /**
     * The read order must mirror writeToParcel; swapping two reads would silently exchange values
     * such as name and rating.
     */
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

    companion object CREATOR : Parcelable.Creator<ServicesReviewsItem> {
        override fun createFromParcel(parcel: Parcel): ServicesReviewsItem {
            return ServicesReviewsItem(parcel)
        }

        override fun newArray(size: Int): Array<ServicesReviewsItem?> {
            return arrayOfNulls(size)
        }
    }
}
