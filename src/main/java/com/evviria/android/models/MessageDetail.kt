/*
 * Carries a smaller seven-field message view, all nullable strings, across Android component
 * boundaries through a Parcel. Serialisation is purely positional: writeToParcel and the Parcel
 * constructor walk the same field list, and CREATOR rebuilds objects for the platform.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class MessageDetail() : Parcelable {

    var iMessageId: String? = null
    var eMessageMode: String? = null
    var tMessage: String? = null
    var dAddedDate: String? = null
    var eMessageStatus: String? = null
    var vFullName: String? = null
    var vImage: String? = null

    /**
     * Reads must follow the write order exactly. Swapping two lines would, for example, put the
     * tMessage text into eMessageMode without any error.
     */
    constructor(parcel: Parcel) : this() {
        iMessageId = parcel.readString()
        eMessageMode = parcel.readString()
        tMessage = parcel.readString()
        dAddedDate = parcel.readString()
        eMessageStatus = parcel.readString()
        vFullName = parcel.readString()
        vImage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iMessageId)
        parcel.writeString(eMessageMode)
        parcel.writeString(tMessage)
        parcel.writeString(dAddedDate)
        parcel.writeString(eMessageStatus)
        parcel.writeString(vFullName)
        parcel.writeString(vImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageDetail> {
        override fun createFromParcel(parcel: Parcel): MessageDetail {
            return MessageDetail(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the platform then
         * populates.
         */
        override fun newArray(size: Int): Array<MessageDetail?> {
            return arrayOfNulls(size)
        }
    }
}
