/*
 * Packs an id and a reason text into a Parcel and restores them through CREATOR, keeping both
 * nullable.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class CancelReason() : Parcelable {
    var id: String? = null
    var reason: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        reason = parcel.readString()
    }

    /**
     * The id goes first and the reason second, and the Parcel constructor reads them in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelReason> {
        override fun createFromParcel(parcel: Parcel): CancelReason {
            return CancelReason(parcel)
        }

        override fun newArray(size: Int): Array<CancelReason?> {
            return arrayOfNulls(size)
        }
    }
}
