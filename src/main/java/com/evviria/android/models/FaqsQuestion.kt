/*
 * Represents one FAQ entry that Gson can build from JSON and that can be passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel share one field order:
 * answer, question, id.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class FaqsQuestion() : Parcelable {
    /**
     * Gson matches this JSON key instead of the property name; the two are equal here, so renaming
     * the property still leaves parsing intact.
     */
    @SerializedName("tAnswer")
    var tAnswer: String? = null

    @SerializedName("tQuestion")
    var tQuestion: String? = null

    @SerializedName("iFaqId")
    var iFaqId: String? = null

    constructor(parcel: Parcel) : this() {
        tAnswer = parcel.readString()
        tQuestion = parcel.readString()
        iFaqId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tAnswer)
        parcel.writeString(tQuestion)
        parcel.writeString(iFaqId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqsQuestion> {
        override fun createFromParcel(parcel: Parcel): FaqsQuestion {
            return FaqsQuestion(parcel)
        }

        override fun newArray(size: Int): Array<FaqsQuestion?> {
            return arrayOfNulls(size)
        }
    }

}
