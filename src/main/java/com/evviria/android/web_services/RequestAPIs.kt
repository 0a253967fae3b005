/*
 * Declares the Retrofit contract for the app's backend: each method maps to one POST request whose
 * relative path and field keys come from the string constants in the companion object. Retrofit
 * builds the implementation at runtime. Every method returns an unexecuted Call, so nothing goes
 * over the network until the caller runs execute or enqueue on it. Most calls send an
 * application/x-www-form-urlencoded body built from their annotated parameters; signup with an
 * image and the profile update send multipart bodies instead. Endpoints under the after-auth
 * prefix all carry the vAuthKey value, while the before-auth ones and the two payment-gateway
 * scripts do not.
 */
package com.evviria.android.web_services

import com.evviria.android.web_services.responses.BookingDetailResponse
import com.evviria.android.web_services.responses.BookingListResponse
import com.evviria.android.web_services.responses.BookingSummaryResponse
import com.evviria.android.web_services.responses.CancelReasonResponse
import com.evviria.android.web_services.responses.ChatMessagesResponse
import com.evviria.android.web_services.responses.FAQsResponse
import com.evviria.android.web_services.responses.HomeResponse
import com.evviria.android.web_services.responses.MessagesResponse
import com.evviria.android.web_services.responses.NotificationsResponse
import com.evviria.android.web_services.responses.PageResponse
import com.evviria.android.web_services.responses.PriceResponse
import com.evviria.android.web_services.responses.PromocodeResponse
import com.evviria.android.web_services.responses.ProviderProfileResponse
import com.evviria.android.web_services.responses.ProviderRequestListResponse
import com.evviria.android.web_services.responses.QuestionaryResponse
import com.evviria.android.web_services.responses.SendMessageResponse
import com.evviria.android.web_services.responses.ServiceDetailResponse
import com.evviria.android.web_services.responses.ServiceResponse
import com.evviria.android.web_services.responses.TimeSlotResponse
import com.evviria.android.web_services.responses.UserResponse
import com.evviria.android.web_services.responses.VerifyPaymentResponse
import com.evviria.provider.paytm.CheckSumModel
import com.evviria.provider.paytm.TransactionStatus
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * Implementations come from Retrofit's create on this interface. None of the paths below starts
 * with a slash, so Retrofit appends each one to the base URL's path instead of replacing that
 * path.
 */
interface RequestAPIs {
    companion object {
        /**
         * Prefix for endpoints that work without a session; none of the methods whose path starts
         * with it takes a vAuthKey field.
         */
        const val BEFORE_AUTH = "beforeauth/"
        /**
         * Prefix for session endpoints; every method whose path starts with it takes the vAuthKey
         * value as its first argument, as a field or, in updateProfile, as a part.
         */
        const val AFTER_AUTH = "afterauth/"

        //params
        const val PARAM_COMMENT = "tComment"
        /**
         * Field and part names are sent to the server exactly as spelled here. A change to any
         * value alters the key on the wire for every method that uses it, and the compiler cannot
         * catch a mismatch.
         */
        const val PARAM_EMAIL = "vEmail"
        const val PARAM_PASSWORD = "vPassword"
        const val PARAM_DEVICE_TOKEN = "vDeviceToken"
        const val PARAM_APP_VERSION = "fAppVersion"
        const val PARAM_DEVICE_TYPE = "vDeviceType"
        const val PARAM_DEVICE_UNIQUE_ID = "vDeviceUniqueId"
        const val PARAM_SOCIAL_ID = "vSocialId"
        const val PARAM_FIRST_NAME = "vFirstname"
        const val PARAM_LAST_NAME = "vLastname"
        const val PARAM_GENDER = "eGender"
        const val PARAM_DATE_OF_BIRTH = "dDateofbirth"
        const val PARAM_ADDRESS = "tAddress"
        const val PARAM_APT_NAME = "aptname"
        const val PARAM_DATE = "date"
        const val PARAM_SHARE_CONTACT_DETAILS = "bShareContactDetails"
        const val PARAM_LATITUDE = "vLatitude"
        const val PARAM_LONGITUDE = "vLongitude"
        const val PARAM_ORDER_ID = "orderID"
        const val PARAM_AMOUNT = "amount"
        const val PARAM_CURRENCY = "currency"
        const val PARAM_TX_REF = "txRef"
        const val PARAM_REASON = "reason"
        const val PARAM_TYPE = "type"
        const val PARAM_PROVIDER_ID = "iProviderId"
        const val PARAM_REVIEW_CONTENT = "tReviewContent"
        const val PARAM_I_RATING = "iRatings"
        const val PARAM_AUTH_KEY = "vAuthKey"
        const val PARAM_CATEGORY_ID = "iCategoryId"
        const val PARAM_KEYWORD = "term"
        const val PARAM_SERVICE_ID = "iServiceId"
        const val PARAM_QUESTIONNAIRE = "jQuestionnaire"
        const val PARAM_BOOKING_DATE = "dBookingDate"
        const val PARAM_PREFERABLE_TIMESLOT = "vPreferableTimeslot"
        const val PARAM_PRICE_ID = "iPriceId"
        const val PARAM_PROMO_CODE = "promocode"
        const val PARAM_BOOKING_ID = "iBookingId"
        const val PARAM_PASSWORD_CURRENT = "vCurrentPassword"
        const val PARAM_PASSWORD_CONFIRM = "vConfirmPassword"
        const val PARAM_MOBILE_VERIFY_NUMBER = "vMobileVarifyNumber"
        const val PARAM_E_PUSH_NOTIFICATION = "ePushNotification"
        const val PARAM_CHECKSUM_HASH = "CHECKSUMHASH"
        const val PARAM_MID = "MID"
        const val PARAM_PAYTM_ORDER_ID = "ORDER_ID"

        const val PARAM_PAYMENT_TRANSACTION_ID = "vPaymentTransactionId"
        const val PARAM_T_MESSAGE = "tMessage"

        const val PARAM_V_CODE = "vCode"

        const val PARAM_V_PHONE = "vPhone"
        /**
         * Holds the same string as PARAM_SOCIAL_ID, so either constant produces the identical
         * vSocialId field.
         */
        const val PARAM_V_SOCIAL_ID = "vSocialId"
        const val PARAM_PAYMENT_TYPE = "payment_type"
        const val PARAM_V_AMOUNT = "vAmount"
        const val PARAM_E_LOGIN_TYPE = "eLoginType"
        const val PARAM_V_IMAGE = "vImage"
        const val PARAM_TRIP_TYPE = "eTripType"

        //APIs
        const val ENDPOINT_LOGIN = BEFORE_AUTH + "login"
        /**
         * Each path is a prefix joined to an action name at compile time; for example
         * ENDPOINT_LOGIN becomes beforeauth/login and ENDPOINT_AUTO_LOGIN becomes
         * afterauth/autoLogin.
         */
        const val ENDPOINT_CHECK_SOCIAL = BEFORE_AUTH + "socialLogin"
        const val ENDPOINT_SIGNUP = BEFORE_AUTH + "signup"
        /**
         * The two payment scripts carry no prefix, so they resolve directly under the base URL
         * rather than under beforeauth/ or afterauth/.
         */
        const val ENDPOINT_PAYTM_CHECKSUM = "generateChecksum.php"
        const val ENDPOINT_PAYTM_TRANSCATION_STATUS = "TxnStatus.php"
        const val ENDPOINT_BOOK_SERVICE = AFTER_AUTH + "bookService"
        const val ENDPOINT_GET_BOOKINGS = AFTER_AUTH + "getMyProjects"
        const val ENDPOINT_GET_CHAT_MESSAGES = AFTER_AUTH + "getMessages"
        const val ENDPOINT_SEND_MESSAGE = AFTER_AUTH + "sendChatMessage"
        const val ENDPOINT_GET_NOTIFICATION_LIST = AFTER_AUTH + "getUserNotifications"
        const val ENDPOINT_GET_PROVIDER_PROFILE = AFTER_AUTH + "viewProviderProfile"
        const val ENDPOINT_GET_PAGE = BEFORE_AUTH + "getPage"
        const val ENDPOINT_FORGOT_PASSWORD = BEFORE_AUTH + "forgot_pwd"
        const val ENDPOINT_CANCEL_BOOKING = AFTER_AUTH + "cancelBooking"
        const val ENDPOINT_CHANGE_PASSWORD = AFTER_AUTH + "changePassword"
        const val ENDPOINT_UPDATE_PROFILE = AFTER_AUTH + "profileUpdate"
        const val ENDPOINT_VERIFY_OTP = AFTER_AUTH + "varifyOtp"
        const val ENDPOINT_RESEND_OTP = AFTER_AUTH + "resendOtp"
        const val ENDPOINT_CHANGE_PUSH_NOTIFICATION = AFTER_AUTH + "changUserPushNotificationStatus"
        const val ENDPOINT_GET_HOME = BEFORE_AUTH + "getHome"
        const val ENDPOINT_GET_FAQS = BEFORE_AUTH + "getFaqs"
        const val ENDPOINT_PROMO_CODE = AFTER_AUTH + "applyPromocode"
        const val ENDPOINT_GET_BOOKING_DETAIL = AFTER_AUTH + "getProjectDetails"
        const val ENDPOINT_SEND_CONTACT = AFTER_AUTH + "sendContact"
        const val ENDPOINT_HIRE_PROVIDER = AFTER_AUTH + "hireProvider"
        const val ENDPOINT_GET_MESSAGES = AFTER_AUTH + "getMessagesList"
        const val ENDPOINT_GET_CANCEL_REASONS = BEFORE_AUTH + "getCancelReason"
        const val ENDPOINT_GET_PROVIDER_RESPONSES = AFTER_AUTH + "getInterestedProviders"
        const val ENDPOINT_GET_SERVICES = BEFORE_AUTH + "getServices"
        const val ENDPOINT_GET_SERVICE_DETAIL = BEFORE_AUTH + "getServiceDetails"
        const val ENDPOINT_GET_BOOKING_TIMESLOT = BEFORE_AUTH + "get_booking_time_slots"
        const val ENDPOINT_ADD_PROVIDER_REVIEW = AFTER_AUTH + "giveServiceProviderReview"
        const val ENDPOINT_PAYMENT_STATUS_VERIFY = AFTER_AUTH + "paymentStatusVerify"
        const val ENDPOINT_GET_BOOKING_SUMMARY = AFTER_AUTH + "getSummary"
        const val ENDPOINT_LOGOUT = AFTER_AUTH + "logout"
        const val ENDPOINT_GET_SERVICE_QUESTIONNAIRE = BEFORE_AUTH + "getServiceQuestionnaire"
        const val ENDPOINT_GET_SERVICE_PRICE = BEFORE_AUTH + "getServicePrice"
        const val ENDPOINT_AUTO_LOGIN = AFTER_AUTH + "autoLogin"
    }

    /**
     * Sends six fields in parameter order, giving a body that starts
     * vEmail=...&vPassword=...&vDeviceToken=...; every parameter is a non-null String, so Kotlin
     * callers cannot pass null and all six keys are always present.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_LOGIN)
    fun loginCall(
        @Field(PARAM_EMAIL) email: String,
        @Field(PARAM_PASSWORD) password: String,
        @Field(PARAM_DEVICE_TOKEN) deviceToken: String,
        @Field(PARAM_APP_VERSION) appVersion: String,
        @Field(PARAM_DEVICE_TYPE) deviceType: String,
        @Field(PARAM_DEVICE_UNIQUE_ID) deviceUniqueId: String
    ): Call<UserResponse>

    /**
     * Identifies the user by social id plus login type instead of email and password. It sends the
     * same four device fields as login and auto-login, and all three calls are parsed into
     * UserResponse.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CHECK_SOCIAL)
    fun checkSocial(
        @Field(PARAM_SOCIAL_ID) socialId: String,
        @Field(PARAM_DEVICE_TOKEN) deviceToken: String,
        @Field(PARAM_APP_VERSION) appVersion: String,
        @Field(PARAM_DEVICE_TYPE) deviceType: String,
        @Field(PARAM_DEVICE_UNIQUE_ID) deviceUniqueId: String,
        @Field(PARAM_E_LOGIN_TYPE) loginType: String
    ): Call<UserResponse>

    /**
     * Keys and values are taken straight from the map, so callers must use the PARAM_ constants as
     * keys; no field is added beyond what the map holds.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_SIGNUP)
    fun signUpCall(@FieldMap params: Map<String, String>): Call<UserResponse>

    @Multipart
    @POST(ENDPOINT_SIGNUP)
    fun signUpCallWithImage(
        @PartMap params: Map<String, String>,
        @Part image: MultipartBody.Part
    ): Call<UserResponse>

    /**
     * Posts whatever keys the caller's map holds to the checksum script and parses the reply into
     * CheckSumModel; the interface fixes no field names for this call.
     */
    @POST(ENDPOINT_PAYTM_CHECKSUM)
    @FormUrlEncoded
    fun getCheckSum(@FieldMap hashMap: HashMap<String, String>): Call<CheckSumModel>

    /**
     * Works like getCheckSum: the map supplies every field, and the reply is parsed into
     * TransactionStatus.
     */
    @POST(ENDPOINT_PAYTM_TRANSCATION_STATUS)
    @FormUrlEncoded
    fun transecationCheck(@FieldMap hashMap: HashMap<String, String>): Call<TransactionStatus>

    @POST(ENDPOINT_GET_FAQS)
    fun getFAQs(): Call<FAQsResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_HIRE_PROVIDER)
    fun hireProvider(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String?,
        @Field(PARAM_PROVIDER_ID) providerId: String?,
        @Field(PARAM_V_AMOUNT) amount: String?,
        @Field(PARAM_PAYMENT_TYPE) paymentType: String?,
        @Field(PARAM_PAYMENT_TRANSACTION_ID) txRefId: String?,
        @Field(PARAM_ORDER_ID) flwRef: String?,
        @Field(PARAM_PROMO_CODE) promocode: String?
    ): Call<BaseResponse>

    /**
     * Posts the caller's string under ePushNotification as given; the interface places no limit on
     * which values are accepted.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CHANGE_PUSH_NOTIFICATION)
    fun changePushNotification(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_E_PUSH_NOTIFICATION) ePushNotification: String
    ): Call<BaseResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_MESSAGES)
    fun getMessages(@Field(PARAM_AUTH_KEY) authKey: String): Call<MessagesResponse>

    /**
     * Sends a stored session key in place of credentials, along with the same device token, app
     * version, device type and unique id fields that login uses, and returns the same UserResponse
     * type.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_AUTO_LOGIN)
    fun autoLoginCall(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_DEVICE_TOKEN) deviceToken: String,
        @Field(PARAM_APP_VERSION) appVersion: String,
        @Field(PARAM_DEVICE_TYPE) deviceType: String,
        @Field(PARAM_DEVICE_UNIQUE_ID) deviceUniqueId: String
    ): Call<UserResponse>

    /**
     * Before-auth call with a single type field, so it can run before any session exists.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_GET_HOME)
    fun getHome(@Field(PARAM_TYPE) type: String): Call<HomeResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_BOOKING_DETAIL)
    fun bookingDetailCall(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String
    ): Call<BookingDetailResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_ADD_PROVIDER_REVIEW)
    fun addProviderReview(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String,
        @Field(PARAM_SERVICE_ID) serviceId: String,
        @Field(PARAM_PROVIDER_ID) providerId: String,
        @Field(PARAM_I_RATING) rating: String,
        @Field(PARAM_REVIEW_CONTENT) ratingContent: String
    ): Call<BaseResponse>

    /**
     * bookingId is nullable; when it is null, Retrofit drops the iBookingId field and only
     * vAuthKey is posted.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_GET_PROVIDER_RESPONSES)
    fun getProviderResponses(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String?
    ): Call<ProviderRequestListResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_LOGOUT)
    fun logout(
        @Field(PARAM_AUTH_KEY) authKey: String
    ): Call<BaseResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_BOOKING_SUMMARY)
    fun getBookingSummary(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String
    ): Call<BookingSummaryResponse>

    /**
     * Ten required fields are followed by two optional payment fields; paymentType and txRefId are
     * left out of the body when null. The questionnaire travels as one String field, so any
     * structure inside it has to be serialized by the caller before the call.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_BOOK_SERVICE)
    fun bookService(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_SERVICE_ID) serviceId: String,
        @Field(PARAM_QUESTIONNAIRE) questionnaire: String,
        @Field(PARAM_SHARE_CONTACT_DETAILS) shareContactDetails: String,
        @Field(PARAM_ADDRESS) address: String,
        @Field(PARAM_LATITUDE) latitude: String,
        @Field(PARAM_LONGITUDE) longitude: String,
        @Field(PARAM_BOOKING_DATE) bookingDate: String,
        @Field(PARAM_PREFERABLE_TIMESLOT) timeSlot: String,
        @Field(PARAM_PRICE_ID) priceId: String,
        @Field(PARAM_PAYMENT_TYPE) paymentType: String?,
        @Field(PARAM_PAYMENT_TRANSACTION_ID) txRefId: String?
    ): Call<BaseResponse>

    /**
     * All three fields are non-null, so a cancellation always posts a reason string, even an empty
     * one.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CANCEL_BOOKING)
    fun cancelBooking(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String,
        @Field(PARAM_REASON) reason: String
    ): Call<BaseResponse>

    @POST(ENDPOINT_GET_CANCEL_REASONS)
    fun getCancelReason(): Call<CancelReasonResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_NOTIFICATION_LIST)
    fun getNotificationList(
        @Field(PARAM_AUTH_KEY) authKey: String
    ): Call<NotificationsResponse>

    /**
     * Sends the booking id and amount along with the code; the amount goes under vAmount, the same
     * key hireProvider uses.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_PROMO_CODE)
    fun applyPromoCode(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_PROMO_CODE) promoCode: String,
        @Field(PARAM_BOOKING_ID) bookingId: String,
        @Field(PARAM_V_AMOUNT) amount: String
    ): Call<PromocodeResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_PROVIDER_PROFILE)
    fun getProviderProfile(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_PROVIDER_ID) providerId: String,
        @Field(PARAM_BOOKING_ID) bookingId: String
    ): Call<ProviderProfileResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_SEND_CONTACT)
    fun contactUsCall(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_EMAIL) email: String,
        @Field(PARAM_COMMENT) comment: String
    ): Call<BaseResponse>

    /**
     * The booking id and provider id go with every message, and the reply is parsed into
     * SendMessageResponse rather than the generic BaseResponse.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_SEND_MESSAGE)
    fun sendMessage(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String,
        @Field(PARAM_PROVIDER_ID) providerId: String,
        @Field(PARAM_T_MESSAGE) message: String
    ): Call<SendMessageResponse>

    /**
     * Before-auth call that sends only the page code under vCode.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_GET_PAGE)
    fun getPage(@Field(PARAM_V_CODE) vCode: String): Call<PageResponse>

    /**
     * Posts type as-is under the type key, the same key getHome uses for its own argument, but on
     * the after-auth bookings path.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_GET_BOOKINGS)
    fun getBookingByType(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_TYPE) type: String
    ): Call<BookingListResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_CHAT_MESSAGES)
    fun getChatMessages(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_BOOKING_ID) bookingId: String
    ): Call<ChatMessagesResponse>

    /**
     * Both fields are required Strings, so a category listing with no search text still posts a
     * term key, empty if the caller passes an empty string.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_GET_SERVICES)
    fun getServiceByCategoryId(
        @Field(PARAM_CATEGORY_ID) categoryId: String,
        @Field(PARAM_KEYWORD) keyword: String
    ): Call<ServiceResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_SERVICE_DETAIL)
    fun getServiceDetailCall(
        @Field(PARAM_SERVICE_ID) serviceId: String
    ): Call<ServiceDetailResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_BOOKING_TIMESLOT)
    fun getBookingTimeslot(
        @Field(PARAM_DATE) date: String
    ): Call<TimeSlotResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_SERVICE_QUESTIONNAIRE)
    fun getServiceQuestionnaire(
        @Field(PARAM_SERVICE_ID) serviceId: String
    ): Call<QuestionaryResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_GET_SERVICE_PRICE)
    fun getServicePriceList(
        @Field(PARAM_SERVICE_ID) serviceId: String
    ): Call<PriceResponse>

    @FormUrlEncoded
    @POST(ENDPOINT_FORGOT_PASSWORD)
    fun forgotPassword(@Field(PARAM_EMAIL) email: String): Call<BaseResponse>

    /**
     * New password goes under vPassword, the same key login uses, while the old and confirmation
     * values use their own keys; all three are posted as the caller supplies them.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CHANGE_PASSWORD)
    fun changePassword(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_PASSWORD_CURRENT) currentPassword: String,
        @Field(PARAM_PASSWORD) newPassword: String,
        @Field(PARAM_PASSWORD_CONFIRM) confirmPassword: String
    ): Call<BaseResponse>

    /**
     * Every field after vAuthKey is nullable, and each null one is dropped, so a call with all
     * three null posts only the session key. The reference goes under txRef here, while
     * bookService and hireProvider send transaction ids under vPaymentTransactionId.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_PAYMENT_STATUS_VERIFY)
    fun verifyPaymentStatus(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_TX_REF) txRef: String?,
        @Field(PARAM_AMOUNT) amount: String?,
        @Field(PARAM_CURRENCY) currency: String?
    ): Call<VerifyPaymentResponse>

    /**
     * Multipart form: each named RequestBody becomes a part named by its PARAM_ key, so callers
     * must wrap every text value in a RequestBody first. The unnamed image part is nullable, and
     * Retrofit leaves it out when null, so the request then carries only the text parts.
     */
    @Multipart
    @POST(ENDPOINT_UPDATE_PROFILE)
    fun updateProfile(
        @Part(PARAM_AUTH_KEY) authKey: RequestBody,
        @Part(PARAM_FIRST_NAME) firstname: RequestBody,
        @Part(PARAM_LAST_NAME) lastname: RequestBody,
        @Part(PARAM_EMAIL) email: RequestBody,
        @Part(PARAM_V_PHONE) mobile: RequestBody,
        @Part(PARAM_GENDER) gender: RequestBody,
        @Part(PARAM_DATE_OF_BIRTH) birthDate: RequestBody,
        @Part(PARAM_ADDRESS) address: RequestBody,
        @Part(PARAM_APT_NAME) apt_name: RequestBody,
        @Part(PARAM_LATITUDE) latitude: RequestBody,
        @Part(PARAM_LONGITUDE) longitude: RequestBody,
        @Part image: MultipartBody.Part?
    ): Call<UserResponse>

    /**
     * Posts the code under vMobileVarifyNumber to the varifyOtp path; both are sent exactly as
     * spelled, so editing either changes the request, and the reply is parsed into UserResponse.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_VERIFY_OTP)
    fun verifyOTP(
        @Field(PARAM_AUTH_KEY) authKey: String,
        @Field(PARAM_MOBILE_VERIFY_NUMBER) mobileVerifyNumber: String
    ): Call<UserResponse>

    /**
     * Needs only the session key, and its reply is parsed into the generic BaseResponse, unlike
     * verifyOTP.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_RESEND_OTP)
    fun resendOTP(@Field(PARAM_AUTH_KEY) authKey: String): Call<BaseResponse>
}
