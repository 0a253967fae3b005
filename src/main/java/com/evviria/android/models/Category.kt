/*
 * Parcels a category's name, id, image and order number, all as nullable strings, and restores
 * them through CREATOR in the same sequence.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class Category() : Parcelable {
    var vName: String? = null
    var iCategoryId: String? = null
    var vImage: String? = null
    var iOrderNo: String? = null

    constructor(parcel: Parcel) : this() {
        vName = parcel.readString()
        iCategoryId = parcel.readString()
        vImage = parcel.readString()
        iOrderNo = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vName)
        parcel.writeString(iCategoryId)
        parcel.writeString(vImage)
        parcel.writeString(iOrderNo)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the platform fills with
         * createFromParcel results.
         */
        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
