/*
 * Holds one provider's profile as nullable mutable fields and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields one after another, and the Parcel
 * constructor reads them back in exactly the same sequence, because a Parcel carries no field
 * names. The CREATOR companion calls that constructor when unparceling. The no-argument
 * constructor leaves every field null, and a field written as null also comes back null after a
 * round trip.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable

class ProviderProfile() : Parcelable {

    var vWorkplacePhoto: List<String?>? = null
    var vAddress: String? = null
    var vProfExpInMonths: String? = null
    var vProfExpInYears: String? = null
    var vFullName: String? = null
    var vCertificate: String? = null
    var vFacebookPage: String? = null
    var iProviderId: String? = null
    var vPhone: String? = null
    var hiredTimes: String? = null
    var provider_review: List<ServicesReviewsItem?>? = null
    var vBusinessName: String? = null
    var vImage: String? = null
    var vWebsite: String? = null
    var tCompIntro: String? = null
    var totalReviews: String? = null
    var averageRatings: String? = null
    var vEmail: String? = null
    var eIsCertifiedProvider: String? = null
    var tInterestNote: String? = null

    /**
     * Rebuilds an instance by reading values by position, so each read must line up with the write
     * at the same position in writeToParcel, or every later field gets shifted values. For
     * example, swapping the vAddress and vProfExpInMonths reads would put the address text into
     * vProfExpInMonths.
     */
    constructor(parcel: Parcel) : this() {
        // A null list written by writeStringList comes back as null here, not as an empty list.
        vWorkplacePhoto = parcel.createStringArrayList()
        vAddress = parcel.readString()
        vProfExpInMonths = parcel.readString()
        vProfExpInYears = parcel.readString()
        vFullName = parcel.readString()
        vCertificate = parcel.readString()
        vFacebookPage = parcel.readString()
        iProviderId = parcel.readString()
        vPhone = parcel.readString()
        hiredTimes = parcel.readString()
        // Reads elements with ServicesReviewsItem's Creator, so the list must have been written by
        // writeTypedList with that same element type.
        provider_review = parcel.createTypedArrayList(ServicesReviewsItem)
        vBusinessName = parcel.readString()
        vImage = parcel.readString()
        vWebsite = parcel.readString()
        tCompIntro = parcel.readString()
        totalReviews = parcel.readString()
        averageRatings = parcel.readString()
        vEmail = parcel.readString()
        eIsCertifiedProvider = parcel.readString()
        tInterestNote = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(vWorkplacePhoto)
        parcel.writeString(vAddress)
        parcel.writeString(vProfExpInMonths)
        parcel.writeString(vProfExpInYears)
        parcel.writeString(vFullName)
        parcel.writeString(vCertificate)
        parcel.writeString(vFacebookPage)
        parcel.writeString(iProviderId)
        parcel.writeString(vPhone)
        parcel.writeString(hiredTimes)
        parcel.writeTypedList(provider_review)
        parcel.writeString(vBusinessName)
        parcel.writeString(vImage)
        parcel.writeString(vWebsite)
        parcel.writeString(tCompIntro)
        parcel.writeString(totalReviews)
        parcel.writeString(averageRatings)
        parcel.writeString(vEmail)
        parcel.writeString(eIsCertifiedProvider)
        parcel.writeString(tInterestNote)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderProfile> {
        override fun createFromParcel(parcel: Parcel): ProviderProfile {
            return ProviderProfile(parcel)
        }

        override fun newArray(size: Int): Array<ProviderProfile?> {
            return arrayOfNulls(size)
        }
    }
}
