/*
 * Holds a provider's profile, rating and interest data, which Gson fills from the JSON keys named
 * in @SerializedName; every field is a nullable String. writeToParcel writes the eleven fields in
 * declaration order, and the parcel constructor reads them back in that same order. Adding or
 * reordering a field therefore means changing both methods together. isReviewGiven turns the raw
 * isReview flag into a Boolean.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ProviderDetail() : Parcelable {

    @SerializedName("tInterestNote")
    var tInterestNote: String? = null

    @SerializedName("vBusinessName")
    var vBusinessName: String? = null

    @SerializedName("vImage")
    var vImage: String? = null

    @SerializedName("iInterestPriceRange")
    var iInterestPriceRange: String? = null

    @SerializedName("vFullName")
    var vFullName: String? = null

    /**
     * Totals and ratings stay Strings exactly as received, so any numeric use needs its own
     * parsing.
     */
    @SerializedName("total_reviews")
    var totalReviews: String? = null

    @SerializedName("iInterestPrice")
    var iInterestPrice: String? = null

    @SerializedName("average_ratings")
    var averageRatings: String? = null

    @SerializedName("iProviderId")
    var iProviderId: String? = null

    @SerializedName("vPhone")
    var vPhone: String? = null

    @SerializedName("isReview")
    var isReview: String? = null

    /**
     * Called by CREATOR.createFromParcel. Each readString takes the next value by position, so
     * this order must mirror writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        tInterestNote = parcel.readString()
        vBusinessName = parcel.readString()
        vImage = parcel.readString()
        iInterestPriceRange = parcel.readString()
        vFullName = parcel.readString()
        totalReviews = parcel.readString()
        iInterestPrice = parcel.readString()
        averageRatings = parcel.readString()
        iProviderId = parcel.readString()
        vPhone = parcel.readString()
        isReview = parcel.readString()
    }

    /**
     * True only for exactly "Y". The values "y", "N" and null all give false, since equals on a
     * null String? returns false.
     */
    val isReviewGiven: Boolean get() {
        return isReview.equals("Y")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tInterestNote)
        parcel.writeString(vBusinessName)
        parcel.writeString(vImage)
        parcel.writeString(iInterestPriceRange)
        parcel.writeString(vFullName)
        parcel.writeString(totalReviews)
        parcel.writeString(iInterestPrice)
        parcel.writeString(averageRatings)
        parcel.writeString(iProviderId)
        parcel.writeString(vPhone)
        parcel.writeString(isReview)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelables. newArray returns an
     * all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ProviderDetail> {
        override fun createFromParcel(parcel: Parcel): ProviderDetail {
            return ProviderDetail(parcel)
        }

        override fun newArray(size: Int): Array<ProviderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
