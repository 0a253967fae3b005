/*
 * Holds one service video (title, type, id and video string). Gson maps it from JSON, and it
 * travels through a Parcel as an entry in ServiceDetail's video list.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ServicesVideosItem() : Parcelable {

    @SerializedName("tTitle")
    var tTitle : String? = null

    @SerializedName("eType")
    var eType : String? = null

    @SerializedName("iVideoId")
    var iVideoId : String? = null

    @SerializedName("vVideo")
    var vVideo : String? = null

    /**
     * Reads four strings back in the order writeToParcel writes them; swapping two lines in either
     * method would silently exchange field values, such as title and type.
     */
    constructor(parcel: Parcel) : this() {
        tTitle = parcel.readString()
        eType = parcel.readString()
        iVideoId = parcel.readString()
        vVideo = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tTitle)
        parcel.writeString(eType)
        parcel.writeString(iVideoId)
        parcel.writeString(vVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServicesVideosItem> {
        override fun createFromParcel(parcel: Parcel): ServicesVideosItem {
            return ServicesVideosItem(parcel)
        }

        override fun newArray(size: Int): Array<ServicesVideosItem?> {
            return arrayOfNulls(size)
        }
    }
}
