/*
 * Carries a banner's id and image string between Android components by flattening both nullable
 * fields into a Parcel and rebuilding them through the CREATOR companion in the same order.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class BannerModel() : Parcelable {
    var BannerId: String? = null
    var vImage: String? = null

    /**
     * Reads in the exact order writeToParcel writes, and a null string round-trips as null.
     */
    constructor(parcel: Parcel) : this() {
        BannerId = parcel.readString()
        vImage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(BannerId)
        parcel.writeString(vImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerModel> {
        override fun createFromParcel(parcel: Parcel): BannerModel {
            return BannerModel(parcel)
        }

        override fun newArray(size: Int): Array<BannerModel?> {
            return arrayOfNulls(size)
        }
    }
}
