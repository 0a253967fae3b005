/*
 * Parcels a booking entry with its status, interest and price strings and a nullable message
 * count, so it can be passed between Android components. The Parcel constructor reads the eleven
 * fields in exactly the order writeToParcel writes them, and CREATOR calls that constructor.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class BookingProject() : Parcelable {
    var iBookingId: String? = null
    var vName: String? = null
    var tPolicy: String? = null
    var eBookingStatus: String? = null
    var vImage: String? = null
    var iServiceId: String? = null
    var interestedProviders: String? = null
    var messageCounts: Int? = null
    var iInterestPrice: String? = null
    var priceRange: String? = null
    var service_price: String? = null

    constructor(parcel: Parcel) : this() {
        iBookingId = parcel.readString()
        vName = parcel.readString()
        tPolicy = parcel.readString()
        eBookingStatus = parcel.readString()
        vImage = parcel.readString()
        iServiceId = parcel.readString()
        interestedProviders = parcel.readString()
        // readValue returns the boxed object that writeValue stored; the safe cast keeps null when
        // a null count was written or when the value is not an Int.
        messageCounts = parcel.readValue(Int::class.java.classLoader) as? Int
        iInterestPrice = parcel.readString()
        priceRange = parcel.readString()
        service_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iBookingId)
        parcel.writeString(vName)
        parcel.writeString(tPolicy)
        parcel.writeString(eBookingStatus)
        parcel.writeString(vImage)
        parcel.writeString(iServiceId)
        parcel.writeString(interestedProviders)
        // writeValue stores a type tag before the number, so a null count survives the trip
        // instead of turning into 0.
        parcel.writeValue(messageCounts)
        parcel.writeString(iInterestPrice)
        parcel.writeString(priceRange)
        parcel.writeString(service_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingProject> {
        override fun createFromParcel(parcel: Parcel): BookingProject {
            return BookingProject(parcel)
        }

        override fun newArray(size: Int): Array<BookingProject?> {
            return arrayOfNulls(size)
        }
    }
}
