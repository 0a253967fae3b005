/*
 * Parcels the four display fields of a booking summary (name, policy text, image and service id)
 * so the object can be handed between Android components and rebuilt by CREATOR.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class BookingSummary() : Parcelable {
    var vName: String? = null
    var tPolicy: String? = null
    var vImage: String? = null
    var iServiceId: String? = null

    /**
     * The read order here must mirror writeToParcel, because all four fields are strings and
     * swapping two reads would silently exchange their values.
     */
    constructor(parcel: Parcel) : this() {
        vName = parcel.readString()
        tPolicy = parcel.readString()
        vImage = parcel.readString()
        iServiceId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vName)
        parcel.writeString(tPolicy)
        parcel.writeString(vImage)
        parcel.writeString(iServiceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingSummary> {
        override fun createFromParcel(parcel: Parcel): BookingSummary {
            return BookingSummary(parcel)
        }

        override fun newArray(size: Int): Array<BookingSummary?> {
            return arrayOfNulls(size)
        }
    }
}
