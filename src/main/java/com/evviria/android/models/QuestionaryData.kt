/*
 * Describes one question by its id, title, option type and a list of OptionsItem choices, and
 * parcels them in the order id, options, title, option type. The options list is written as a
 * typed list, so OptionsItem parcels its own elements.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class QuestionaryData() : Parcelable {

    var iQuestionId: String? = null
    var options: List<OptionsItem>? = null
    var vQuestionTitle: String? = null
    var eOptionType: String? = null

    constructor(parcel: Parcel) : this() {
        iQuestionId = parcel.readString()
        // A null options list is written as a marker and read back as null, not as an empty list.
        options = parcel.createTypedArrayList(OptionsItem)
        vQuestionTitle = parcel.readString()
        eOptionType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iQuestionId)
        parcel.writeTypedList(options)
        parcel.writeString(vQuestionTitle)
        parcel.writeString(eOptionType)
    }

    /**
     * Prints options through the list's own toString, so each choice appears as OptionsItem's own
     * text.
     */
    override fun toString(): String {
        return "QuestionaryData(iQuestionId=$iQuestionId, options=$options, vQuestionTitle=$vQuestionTitle, eOptionType=$eOptionType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionaryData> {
        override fun createFromParcel(parcel: Parcel): QuestionaryData {
            return QuestionaryData(parcel)
        }

        override fun newArray(size: Int): Array<QuestionaryData?> {
            return arrayOfNulls(size)
        }
    }
}
