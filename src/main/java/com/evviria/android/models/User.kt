/*
 * Holds one user record that Gson fills from JSON using the keys in each @SerializedName, and lets
 * that record travel between Android components as a Parcelable. Every field is a nullable String,
 * including the yes/no flags, dates, coordinates and ids, so callers must handle null and parse
 * values themselves. The parcel constructor reads fields back in exactly the order writeToParcel
 * writes them, and CREATOR links Android's unparceling to that constructor. isMobileVerify turns
 * one flag string into a Boolean.
 */
package com.evviria.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor yields an instance with every field null; the parcel constructor
 * delegates to it before filling fields.
 */
class User() : Parcelable {

    @SerializedName("eGender")
    var eGender: String? = null

    @SerializedName("eIsEmailVarify")
    var eIsEmailVarify: String? = null

    @SerializedName("dTokenDate")
    var dTokenDate: String? = null

    @SerializedName("vDeviceType")
    var vDeviceType: String? = null

    @SerializedName("vGoogleId")
    var vGoogleId: String? = null

    @SerializedName("vLatitude")
    var vLatitude: String? = null

    @SerializedName("eIsMobileVarify")
    var eIsMobileVarify: String? = null

    @SerializedName("dDateofbirth")
    var dDateofbirth: String? = null

    @SerializedName("vDeviceToken")
    var vDeviceToken: String? = null

    @SerializedName("dUpdatedDate")
    var dUpdatedDate: String? = null

    @SerializedName("vImage")
    var vImage: String? = null

    @SerializedName("fAppVersion")
    var fAppVersion: String? = null

    @SerializedName("vEmail")
    var vEmail: String? = null

    @SerializedName("vPassword")
    var vPassword: String? = null

    @SerializedName("eIsProfileCompleted")
    var eIsProfileCompleted: String? = null

    @SerializedName("vIdProof")
    var vIdProof: String? = null

    @SerializedName("vEmailVarifyNumber")
    var vEmailVarifyNumber: String? = null

    @SerializedName("vLongitude")
    var vLongitude: String? = null

    @SerializedName("vFullName")
    var vFullName: String? = null

    @SerializedName("ePushNotification")
    var ePushNotification: String? = null

    @SerializedName("eNewsLatter")
    var eNewsLatter: String? = null

    @SerializedName("vPhone")
    var vPhone: String? = null

    @SerializedName("vPasswordToken")
    var vPasswordToken: String? = null

    @SerializedName("eLoginType")
    var eLoginType: String? = null

    @SerializedName("eIsApproved")
    var eIsApproved: String? = null

    @SerializedName("iUserId")
    var iUserId: String? = null

    @SerializedName("vFirstName")
    var vFirstName: String? = null

    @SerializedName("vLastName")
    var vLastName: String? = null

    @SerializedName("vFacebookId")
    var vFacebookId: String? = null

    @SerializedName("vAddedBy")
    var vAddedBy: String? = null

    @SerializedName("tAddress")
    var tAddress: String? = null

    /**
     * The JSON key here is aptname while the property is tAptname, so Gson maps by the annotation;
     * renaming the property alone keeps the JSON mapping, but changing the annotation string
     * breaks it.
     */
    @SerializedName("aptname")
    var tAptname: String? = null

    @SerializedName("vAuthKey")
    var vAuthKey: String? = null

    @SerializedName("vDeviceUniqueId")
    var vDeviceUniqueId: String? = null

    @SerializedName("vMobileVarifyNumber")
    var vMobileVarifyNumber: String? = null

    @SerializedName("dAddedDate")
    var dAddedDate: String? = null

    @SerializedName("vSelfie")
    var vSelfie: String? = null

    @SerializedName("eStatus")
    var eStatus: String? = null

    /**
     * A Parcel holds values by position only, with no field names, so each readString here must
     * match the writeString at the same position in writeToParcel. Adding, removing or reordering
     * a field in one list but not the other shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        eGender = parcel.readString()
        eIsEmailVarify = parcel.readString()
        dTokenDate = parcel.readString()
        vDeviceType = parcel.readString()
        vGoogleId = parcel.readString()
        vLatitude = parcel.readString()
        eIsMobileVarify = parcel.readString()
        dDateofbirth = parcel.readString()
        vDeviceToken = parcel.readString()
        dUpdatedDate = parcel.readString()
        vImage = parcel.readString()
        fAppVersion = parcel.readString()
        vEmail = parcel.readString()
        vPassword = parcel.readString()
        eIsProfileCompleted = parcel.readString()
        vIdProof = parcel.readString()
        vEmailVarifyNumber = parcel.readString()
        vLongitude = parcel.readString()
        vFullName = parcel.readString()
        ePushNotification = parcel.readString()
        eNewsLatter = parcel.readString()
        vPhone = parcel.readString()
        vPasswordToken = parcel.readString()
        eLoginType = parcel.readString()
        eIsApproved = parcel.readString()
        iUserId = parcel.readString()
        vFirstName = parcel.readString()
        vLastName = parcel.readString()
        vFacebookId = parcel.readString()
        vAddedBy = parcel.readString()
        tAddress = parcel.readString()
        tAptname = parcel.readString()
        vAuthKey = parcel.readString()
        vDeviceUniqueId = parcel.readString()
        vMobileVarifyNumber = parcel.readString()
        dAddedDate = parcel.readString()
        vSelfie = parcel.readString()
        eStatus = parcel.readString()
    }

    /**
     * The match is exact and case-sensitive: "Yes" gives true, while "yes", "YES" or any other
     * text gives false. A null flag also gives false, because Kotlin's equals on a nullable
     * receiver returns true only when both sides are null.
     */
    val isMobileVerify: Boolean get() {
        return this.eIsMobileVarify.equals("Yes", ignoreCase = false)
    }

    /**
     * Does the same as assigning ePushNotification directly, but accepts only a non-null String,
     * so a caller cannot clear the field through this method.
     */
    fun setePushNotification(ePush: String) {
        this.ePushNotification = ePush
    }

    /**
     * Writes all 38 fields as strings, nulls included, in the fixed order the parcel constructor
     * expects; flags is not used because every value is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eGender)
        parcel.writeString(eIsEmailVarify)
        parcel.writeString(dTokenDate)
        parcel.writeString(vDeviceType)
        parcel.writeString(vGoogleId)
        parcel.writeString(vLatitude)
        parcel.writeString(eIsMobileVarify)
        parcel.writeString(dDateofbirth)
        parcel.writeString(vDeviceToken)
        parcel.writeString(dUpdatedDate)
        parcel.writeString(vImage)
        parcel.writeString(fAppVersion)
        parcel.writeString(vEmail)
        parcel.writeString(vPassword)
        parcel.writeString(eIsProfileCompleted)
        parcel.writeString(vIdProof)
        parcel.writeString(vEmailVarifyNumber)
        parcel.writeString(vLongitude)
        parcel.writeString(vFullName)
        parcel.writeString(ePushNotification)
        parcel.writeString(eNewsLatter)
        parcel.writeString(vPhone)
        parcel.writeString(vPasswordToken)
        parcel.writeString(eLoginType)
        parcel.writeString(eIsApproved)
        parcel.writeString(iUserId)
        parcel.writeString(vFirstName)
        parcel.writeString(vLastName)
        parcel.writeString(vFacebookId)
        parcel.writeString(vAddedBy)
        parcel.writeString(tAddress)
        parcel.writeString(tAptname)
        parcel.writeString(vAuthKey)
        parcel.writeString(vDeviceUniqueId)
        parcel.writeString(vMobileVarifyNumber)
        parcel.writeString(dAddedDate)
        parcel.writeString(vSelfie)
        parcel.writeString(eStatus)
    }

    /**
     * Returning 0 declares that the parceled data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unparcels through a static CREATOR field on the class; naming the companion object
     * CREATOR makes Kotlin expose it as that field.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        /**
         * The returned array has size slots that all start as null; Android fills them when it
         * unparcels an array of users.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
