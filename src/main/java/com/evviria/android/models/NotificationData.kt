/*
 * Represents one notification as eight nullable strings. Gson fills them from the JSON keys named
 * by @SerializedName, and Android can pass the object through a Parcel. Because this is a data
 * class, equality, hashCode and copy are derived from these eight values. The Parcel constructor
 * feeds readString results into the primary constructor by position, so its order is tied to
 * writeToParcel.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a JSON object that lacks a key still produces an instance.
 */
data class NotificationData (
    @SerializedName("iUserId") val iUserId: String? = null,
    @SerializedName("tNotificationJson") val tNotificationJson: String? = null,
    @SerializedName("dUpdatedDate") val dUpdatedDate: String? = null,
    @SerializedName("tMessage") val tMessage: String? = null,
    @SerializedName("vMessageType") val vMessageType: String? = null,
    @SerializedName("dAddedDate") val dAddedDate: String? = null,
    @SerializedName("iNotificationId") val iNotificationId: String? = null,
    @SerializedName("booking_id") val booking_id: String? = null

): Parcelable {

    /**
     * The eight reads bind to the parameters in declaration order, iUserId first and booking_id
     * last, matching the eight writes below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iUserId)
        parcel.writeString(tNotificationJson)
        parcel.writeString(dUpdatedDate)
        parcel.writeString(tMessage)
        parcel.writeString(vMessageType)
        parcel.writeString(dAddedDate)
        parcel.writeString(iNotificationId)
        parcel.writeString(booking_id)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationData> {
        override fun createFromParcel(parcel: Parcel): NotificationData {
            return NotificationData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
