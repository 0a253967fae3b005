/*
 * Holds one service's detail data and lets it travel in a Parcel: a package flag, name, policy
 * text, images, id, price, and lists of videos, reviews and key/value detail rows. writeToParcel
 * and the Parcel constructor handle the same ten fields in the same order, and each nested list
 * uses its item class's own CREATOR, so adding or moving a field means changing both methods
 * together.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ServiceDetail(): Parcelable {

    var services_videos : List<ServicesVideosItem?>? = null
    var isServiceHasPackages : Int? = null
    var vName : String? = null
    var tPolicy : String? = null
    var vImage : String? = null
    var iServiceId : String? = null
    var serviceImage : String? = null
    var services_reviews : List<ServicesReviewsItem>? = null
    var service_price : String? = null
    var services_details_new : List<ServiceDetailsdata?>? = null

    constructor(parcel: Parcel) : this() {
        // Passes the item class's companion CREATOR; a list written as null reads back as null,
        // and null entries stay null.
        services_videos = parcel.createTypedArrayList(ServicesVideosItem)
        // readValue returns the boxed value or null, so a null flag survives; the safe cast also
        // gives null for any other type.
        isServiceHasPackages = parcel.readValue(Int::class.java.classLoader) as? Int
        vName = parcel.readString()
        tPolicy = parcel.readString()
        vImage = parcel.readString()
        iServiceId = parcel.readString()
        serviceImage = parcel.readString()
        services_reviews = parcel.createTypedArrayList(ServicesReviewsItem)
        service_price = parcel.readString()
        services_details_new = parcel.createTypedArrayList(ServiceDetailsdata)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(services_videos)
        parcel.writeValue(isServiceHasPackages)
        parcel.writeString(vName)
        parcel.writeString(tPolicy)
        parcel.writeString(vImage)
        parcel.writeString(iServiceId)
        parcel.writeString(serviceImage)
        parcel.writeTypedList(services_reviews)
        parcel.writeString(service_price)
        parcel.writeTypedList(services_details_new)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceDetail> {
        override fun createFromParcel(parcel: Parcel): ServiceDetail {
            return ServiceDetail(parcel)
        }

        override fun newArray(size: Int): Array<ServiceDetail?> {
            return arrayOfNulls(size)
        }
    }
}
