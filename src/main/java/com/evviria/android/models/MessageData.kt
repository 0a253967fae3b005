/*
 * Holds one message record as eleven nullable strings and lets Android pass it between components
 * by flattening it into a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the entry point the platform uses to
 * rebuild single instances and arrays.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class MessageData() : Parcelable {

    var iBookingId: String? = null
    var iUserId: String? = null
    var iMessageId: String? = null
    var dUpdatedDate: String? = null
    var vImage: String? = null
    var eMessageMode: String? = null
    var tMessage: String? = null
    var vFullName: String? = null
    var dAddedDate: String? = null
    var iProviderId: String? = null
    var eMessageStatus: String? = null

    /**
     * Each readString consumes the next string in the Parcel, so this sequence must stay identical
     * to writeToParcel. A new field has to go at the same position in both methods, or every later
     * field shifts by one.
     */
    constructor(parcel: Parcel) : this() {
        iBookingId = parcel.readString()
        iUserId = parcel.readString()
        iMessageId = parcel.readString()
        dUpdatedDate = parcel.readString()
        vImage = parcel.readString()
        eMessageMode = parcel.readString()
        tMessage = parcel.readString()
        vFullName = parcel.readString()
        dAddedDate = parcel.readString()
        iProviderId = parcel.readString()
        eMessageStatus = parcel.readString()
    }

    /**
     * flags is ignored, and a null property is written as null and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iBookingId)
        parcel.writeString(iUserId)
        parcel.writeString(iMessageId)
        parcel.writeString(dUpdatedDate)
        parcel.writeString(vImage)
        parcel.writeString(eMessageMode)
        parcel.writeString(tMessage)
        parcel.writeString(vFullName)
        parcel.writeString(dAddedDate)
        parcel.writeString(iProviderId)
        parcel.writeString(eMessageStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR is what lets the platform find the Parcelable.Creator for this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<MessageData> {
        override fun createFromParcel(parcel: Parcel): MessageData {
            return MessageData(parcel)
        }

        override fun newArray(size: Int): Array<MessageData?> {
            return arrayOfNulls(size)
        }
    }
}
