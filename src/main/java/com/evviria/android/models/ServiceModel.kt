/*
 * Holds a service's summary (name, image, id and price) and carries it through a Parcel.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ServiceModel() : Parcelable {
    var vName : String? = null
    var vImage : String? = null
    var iServiceId : String? = null
    var service_price : String? = null
    var iBannerId : Any? = null
    var iOrder : Any? = null

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; a null string that
     * was written reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        vName = parcel.readString()
        vImage = parcel.readString()
        iServiceId = parcel.readString()
        service_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vName)
        parcel.writeString(vImage)
        parcel.writeString(iServiceId)
        parcel.writeString(service_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an all-null array of the requested size for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<ServiceModel> {
        override fun createFromParcel(parcel: Parcel): ServiceModel {
            return ServiceModel(parcel)
        }

        override fun newArray(size: Int): Array<ServiceModel?> {
            return arrayOfNulls(size)
        }
    }

}
