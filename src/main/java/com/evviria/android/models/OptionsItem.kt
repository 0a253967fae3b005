/*
 * Holds one option's title, description and id as nullable strings, and is Parcelable so it can
 * travel in Intents or Bundles. Values are written and read by position, and CREATOR rebuilds
 * instances.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class OptionsItem() : Parcelable {

    var tOptionDesc: String? = null
    var vOptionTitle: String? = null
    var iOptionId: String? = null

    /**
     * The read order must mirror writeToParcel: description, then title, then id.
     */
    constructor(parcel: Parcel) : this() {
        tOptionDesc = parcel.readString()
        vOptionTitle = parcel.readString()
        iOptionId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tOptionDesc)
        parcel.writeString(vOptionTitle)
        parcel.writeString(iOptionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionsItem> {
        override fun createFromParcel(parcel: Parcel): OptionsItem {
            return OptionsItem(parcel)
        }

        override fun newArray(size: Int): Array<OptionsItem?> {
            return arrayOfNulls(size)
        }
    }
}
