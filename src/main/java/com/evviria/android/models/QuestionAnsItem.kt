/*
 * Pairs a question string with its answer string and parcels the two in order, question first and
 * then answer, matching the read order in the Parcel constructor.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class QuestionAnsItem() : Parcelable {

    var question: String? = null
    var answer: String? = null

    constructor(parcel: Parcel) : this() {
        question = parcel.readString()
        answer = parcel.readString()
    }

    /**
     * Swapping these two writes without swapping the reads would exchange the question and the
     * answer after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionAnsItem> {
        override fun createFromParcel(parcel: Parcel): QuestionAnsItem {
            return QuestionAnsItem(parcel)
        }

        override fun newArray(size: Int): Array<QuestionAnsItem?> {
            return arrayOfNulls(size)
        }
    }
}
