/*
 * Holds one key/value text pair from a service's detail list and carries it through a Parcel,
 * writing the key and then the value.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ServiceDetailsdata() : Parcelable {

    var key : String? = null
    var value : String? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        value = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static creator field it looks for.
     */
    companion object CREATOR : Parcelable.Creator<ServiceDetailsdata> {
        override fun createFromParcel(parcel: Parcel): ServiceDetailsdata {
            return ServiceDetailsdata(parcel)
        }

        override fun newArray(size: Int): Array<ServiceDetailsdata?> {
            return arrayOfNulls(size)
        }
    }
}
