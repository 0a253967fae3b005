/*
 * Holds one booking's strings, a list of QuestionAnsItem answers and a nested ProviderDetail, and
 * moves them through a Parcel. writeToParcel and the Parcel constructor must list the seventeen
 * fields in one order, because a Parcel stores no field names. CREATOR turns a parcel back into an
 * instance.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class BookingDetail() : Parcelable {
    var iBookingId: String? = null
    var vName: String? = null
    var tPolicy: String? = null
    var vLandmark: String? = null
    var dBookingDate: String? = null
    var jQuestionnaire: String? = null
    var vPreferableTimeslot: String? = null
    var questionAns: List<QuestionAnsItem>? = null
    var vAmount: String? = null
    var vHouseNo: String? = null
    var eBookingStatus: String? = null
    var tAddress: String? = null
    var jCartData: String? = null
    var iServiceId: String? = null
    var provider_details: ProviderDetail? = null
    var priceRange: String? = null
    var vImage: String? = null

    constructor(parcel: Parcel) : this() {
        iBookingId = parcel.readString()
        vName = parcel.readString()
        tPolicy = parcel.readString()
        vLandmark = parcel.readString()
        dBookingDate = parcel.readString()
        jQuestionnaire = parcel.readString()
        vPreferableTimeslot = parcel.readString()
        // QuestionAnsItem here names that class's companion, which serves as the Creator for each
        // element; a list written as null comes back null.
        questionAns = parcel.createTypedArrayList(QuestionAnsItem)
        vAmount = parcel.readString()
        vHouseNo = parcel.readString()
        eBookingStatus = parcel.readString()
        tAddress = parcel.readString()
        jCartData = parcel.readString()
        iServiceId = parcel.readString()
        // ProviderDetail's class loader lets the parcel resolve the class name that
        // writeParcelable stored; a null provider reads back as null.
        provider_details = parcel.readParcelable(ProviderDetail::class.java.classLoader)
        priceRange = parcel.readString()
        vImage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iBookingId)
        parcel.writeString(vName)
        parcel.writeString(tPolicy)
        parcel.writeString(vLandmark)
        parcel.writeString(dBookingDate)
        parcel.writeString(jQuestionnaire)
        parcel.writeString(vPreferableTimeslot)
        // Writes the item count and then each item, and must stay in the eighth slot to match the
        // reader.
        parcel.writeTypedList(questionAns)
        parcel.writeString(vAmount)
        parcel.writeString(vHouseNo)
        parcel.writeString(eBookingStatus)
        parcel.writeString(tAddress)
        parcel.writeString(jCartData)
        parcel.writeString(iServiceId)
        // Passes flags through so the nested object is written under the same write context.
        parcel.writeParcelable(provider_details, flags)
        parcel.writeString(priceRange)
        parcel.writeString(vImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingDetail> {
        override fun createFromParcel(parcel: Parcel): BookingDetail {
            return BookingDetail(parcel)
        }

        override fun newArray(size: Int): Array<BookingDetail?> {
            return arrayOfNulls(size)
        }
    }
}
