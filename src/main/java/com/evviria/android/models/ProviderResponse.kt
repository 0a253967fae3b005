/*
 * Holds provider details together with a booking id and price fields, and makes them Parcelable by
 * writing and reading the same eleven fields in one fixed order. Every field is a nullable String
 * except averageRatings, which is a nullable Int and so takes a different parcel path.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ProviderResponse() : Parcelable {

    var iBookingId: String? = null
    var tInterestNote: String? = null
    var vBusinessName: String? = null
    var vImage: String? = null
    var iInterestPriceRange: String? = null
    var vFullName: String? = null
    var totalReviews: String? = null
    var iInterestPrice: String? = null
    var averageRatings: Int? = null
    var iProviderId: String? = null
    var vPhone: String? = null

    constructor(parcel: Parcel) : this() {
        iBookingId = parcel.readString()
        tInterestNote = parcel.readString()
        vBusinessName = parcel.readString()
        vImage = parcel.readString()
        iInterestPriceRange = parcel.readString()
        vFullName = parcel.readString()
        totalReviews = parcel.readString()
        iInterestPrice = parcel.readString()
        // readValue reads the type tag that writeValue stored, so a null rating comes back null.
        // The safe cast gives null instead of throwing if the stored value is not an Int.
        averageRatings = parcel.readValue(Int::class.java.classLoader) as? Int
        iProviderId = parcel.readString()
        vPhone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iBookingId)
        parcel.writeString(tInterestNote)
        parcel.writeString(vBusinessName)
        parcel.writeString(vImage)
        parcel.writeString(iInterestPriceRange)
        parcel.writeString(vFullName)
        parcel.writeString(totalReviews)
        parcel.writeString(iInterestPrice)
        // writeValue is used because writeInt cannot store null. It prefixes a type tag, which the
        // constructor's readValue consumes at the same position.
        parcel.writeValue(averageRatings)
        parcel.writeString(iProviderId)
        parcel.writeString(vPhone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderResponse> {
        override fun createFromParcel(parcel: Parcel): ProviderResponse {
            return ProviderResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProviderResponse?> {
            return arrayOfNulls(size)
        }
    }
}
