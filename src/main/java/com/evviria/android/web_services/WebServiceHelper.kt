/*
 * Builds Retrofit Call objects for every backend request the app makes, plus two Paytm requests,
 * without executing them; the caller decides when to run each one. Each public method or property
 * creates a fresh Retrofit instance, backed by a fresh OkHttpClient, and asks it for a RequestAPIs
 * proxy. It then passes that proxy the caller's arguments together with shared device data and,
 * for account-bound requests, the value from Helper.getAuthKey(). The two base URLs are read from
 * string resources once, when the companion is first touched, so App.appInstance must already be
 * set by then.
 */
package com.evviria.android.web_services

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.GsonBuilder
import com.evviria.android.App
import com.evviria.android.R
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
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

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * All entry points sit in the companion, so callers write WebServiceHelper.getLoginCall(...) and
 * never construct this class.
 */
class WebServiceHelper : AppConstants {
    companion object {
        /**
         * The !! throws a NullPointerException during companion initialisation if App.appInstance
         * is still null, and that makes every member of this helper unusable.
         */
        private val baseUrl: String = App.appInstance!!.getString(R.string.base_url)
        /**
         * Read at the same moment as baseUrl; changing the resource needs a rebuild, because
         * nothing here reloads it.
         */
        private val paytmBaseUrl: String = App.appInstance!!.getString(R.string.paytm_base_url)

        /**
         * A getter, not a stored value, so every Retrofit build below gets its own OkHttpClient
         * with its own connection pool.
         */
        private val client: OkHttpClient
            get() {
                val logging = HttpLoggingInterceptor()
                // request bodies carry passwords and auth keys, so only the request line is logged
                logging.level = HttpLoggingInterceptor.Level.BASIC
                // Both timeouts are counted in seconds, so a READ_TIMEOUT of 30 would mean thirty
                // seconds of silence before the call fails.
                return OkHttpClient.Builder().addInterceptor(logging).readTimeout(AppConstants.READ_TIMEOUT, TimeUnit.SECONDS).connectTimeout(AppConstants.CONNECT_TIMEOUT, TimeUnit.SECONDS).build()
            }

        /**
         * Rebuilt on each access, with the default Gson converter turning JSON responses into the
         * response classes.
         */
        private val retrofit: Retrofit
            get() = Retrofit.Builder().baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()


        /**
         * Uses a lenient Gson, so the Paytm responses may contain JSON that a strict parser would
         * reject, such as unquoted names or single-quoted strings.
         */
        private val paytmretrofit: Retrofit
            get() = Retrofit.Builder().baseUrl(paytmBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .build()

        /*
         * login call.
         */
        fun getLoginCall(email: String, password: String): Call<UserResponse> {
            // Login sends the device token and device details together with the credentials, so
            // the backend can register this device at the same moment.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).loginCall(email, password,
                    deviceToken, AppConstants.VERSION, AppConstants.DEVICE_TYPE, Helper.getDeviceName())
        }

        /*
         * get device token id.
         */
        private val deviceToken: String
            get() = if (FirebaseInstanceId.getInstance().token == null) "" else FirebaseInstanceId.getInstance().token!!

        /*
        * signup request call
        * @param firstName
        * @param lastName
        * @param email
        * @param password
        * @param phone
        * @param socialId
        * @param loginType*/
        fun getSignupCall(firstName: String, lastName: String, email: String, password: String, phone: String, socialId: String, loginType: String): Call<UserResponse> {
            // The map keys are the backend's own field names, so renaming one breaks signup
            // without any compile error.
            val params = HashMap<String, String>()
            params.put("vFirstname", firstName)
            params.put("vLastname", lastName)
            params.put("vEmail", email)
            params.put("vPassword", password)
            params.put("vPhone", phone)
            // Firebase may not have issued a token yet, and then the deviceToken getter sends an
            // empty value instead of failing.
            params.put("vDeviceToken", deviceToken)
            params.put("fAppVersion", AppConstants.VERSION)
            params.put("vDeviceType", AppConstants.DEVICE_TYPE)
            params.put("vDeviceUniqueId", Helper.getDeviceName())
            // Passed even for ordinary email signups, in which case socialId holds whatever the
            // caller supplies for a non-social account.
            params.put("vSocialId", socialId)
            params.put("eLoginType", loginType)
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).signUpCall(params)
        }

        /*
        * Verify OTP API
        * @param verifyNumber
        */
        fun getVerifyOTPCall(verifyNumber: String): Call<UserResponse> {
            // Helper.getAuthKey() is read on each call, so a key saved after signup is picked up
            // by the very next request.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).verifyOTP(Helper.getAuthKey(), verifyNumber)
        }

        /**
         * Auto login call
         */
        fun getAutoLoginCall(): Call<UserResponse> {
            // Sends no credentials at all: the stored auth key alone identifies the user, and the
            // device details are refreshed with it.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).autoLoginCall(Helper.getAuthKey(), deviceToken, AppConstants.VERSION, AppConstants.DEVICE_TYPE, Helper.getDeviceName())
        }

        /*
        * check user social
        * @param social Id
        * @param loginType
        * */
        fun getCheckSocialCall(socialId: String, loginType: String): Call<UserResponse> {
            // Sends the same device block as login, so a recognised social account can be signed
            // in by this one request.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).checkSocial(socialId, deviceToken, AppConstants.VERSION, AppConstants.DEVICE_TYPE, Helper.getDeviceName(), loginType)
        }

        /*forgot password*/
        fun getForgotPasswordCall(email: String): Call<BaseResponse> {
            // Sends only the email and no auth key, since the user is not signed in when this
            // request is made.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).forgotPassword(email)
        }

        /*logout*/
        fun getLogoutCall(): Call<BaseResponse> {
            // Built from the current auth key, so the caller must create this call before clearing
            // the stored key.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).logout(Helper.getAuthKey())
        }

        /*
        * contact us
        * @param email
        * @param description
        * */
        fun getContactUsCall(email: String, description: String): Call<BaseResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).contactUsCall(Helper.getAuthKey(), email, description)
        }

        /*
        * change user old password
        * @param oldPass word
        * @param new password
        * @param confirm password
        * */
        fun changePasswordCall(oldPassword: String, newPassword: String, confirmPassword: String): Call<BaseResponse> {
            // All three password values are forwarded unchanged; any check that the new and
            // confirm values match is left to the caller or the server.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).changePassword(Helper.getAuthKey(), oldPassword, newPassword, confirmPassword)
        }

        /*
        * get page
        * @param vCode
        * */
        fun getPageCall(vCode: String): Call<PageResponse> {
            // vCode chooses which page the server returns, and it is sent without an auth key.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getPage(vCode)
        }

        /*
        * get resend otp
        *
        * */
        val resendOTPCall: Call<BaseResponse>
            get() {
                // Built on every read because a Retrofit Call can be executed only once;
                // messagesCall, cancelReasonsCall and notificationListCall follow the same rule.
                return retrofit.create<RequestAPIs>(RequestAPIs::class.java).resendOTP(Helper.getAuthKey())
            }

        fun getHomeCall(type: String): Call<HomeResponse> {
            // type is passed straight to the getHome endpoint without any check.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getHome(type)
        }

        fun getServiceByCatIdCall(catId: String): Call<ServiceResponse> {
            // Shares its endpoint with getServiceByKeywordCall: here the keyword slot gets
            // StringUtils.EMPTY_STRING and the category is filled in.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getServiceByCategoryId(catId, StringUtils.EMPTY_STRING)
        }

        fun getServiceByKeywordCall(keyword: String): Call<ServiceResponse> {
            // The mirror of the category search: the category slot gets StringUtils.EMPTY_STRING
            // and the keyword is filled in.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getServiceByCategoryId(StringUtils.EMPTY_STRING, keyword)
        }

        fun getServiceDetailCall(serviceId: String): Call<ServiceDetailResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getServiceDetailCall(serviceId)
        }

        fun getBookingByTypeCall(type: String): Call<BookingListResponse> {
            // type picks which group of the user's bookings is returned; the value is not checked
            // here.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getBookingByType(Helper.getAuthKey(), type)
        }

        /**
         * A getter and not a stored Call, for the single-use reason noted at resendOTPCall.
         */
        val messagesCall: Call<MessagesResponse>
            get() = retrofit.create<RequestAPIs>(RequestAPIs::class.java).getMessages(Helper.getAuthKey())

        fun getServiceQuestionnaireCall(serviceId: String): Call<QuestionaryResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getServiceQuestionnaire(serviceId)
        }

        fun getBookingTimeSlot(date: String): Call<TimeSlotResponse> {
            // date is sent as text exactly as the caller formats it.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getBookingTimeslot(date)
        }

        fun getServicePrice(serviceId: String): Call<PriceResponse> {
            // Returns the price options; the priceId chosen from them is later passed to
            // getBookingServiceCall.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getServicePriceList(serviceId)
        }

        /**
         * The arguments are positional and forwarded in this exact order to bookService, so
         * swapping two of these String parameters cannot be caught by the compiler.
         */
        fun getBookingServiceCall(serviceId: String, questionnaire: String, shareContactDetails: String, address: String, latitude: String, longitude: String, bookingDate: String, preferTimeSlot: String, priceId: String, type: String, txId: String): Call<BaseResponse> {
            // txId carries the payment reference when the booking is paid up front, joining the
            // booking to the payment in one request.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).bookService(Helper.getAuthKey(), serviceId, questionnaire, shareContactDetails, address, latitude, longitude, bookingDate, preferTimeSlot, priceId, type, txId)
        }

        fun getBookingDetail(bookingId: String): Call<BookingDetailResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).bookingDetailCall(Helper.getAuthKey(), bookingId)
        }

        fun getProviderResponse(bookingId: String?): Call<ProviderRequestListResponse> {
            // bookingId is nullable and is forwarded as it is, so Retrofit decides how a null
            // value is encoded.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getProviderResponses(Helper.getAuthKey(), bookingId)
        }

        fun getProviderProfile(providerId: String, bookingId: String): Call<ProviderProfileResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getProviderProfile(Helper.getAuthKey(), providerId, bookingId)
        }

        fun getHireProviderCall(bookingId: String?, providerId: String?, vAmount: String?, paymentType: String?, transactionId: String?, flwRef: String?, promocode: String?): Call<BaseResponse> {
            // All payment fields are nullable, so one method serves every payment type; flwRef and
            // promocode may be left null when they do not apply.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).hireProvider(Helper.getAuthKey(), bookingId, providerId, vAmount, paymentType, transactionId, flwRef, promocode)
        }

        fun getChatMessagesCall(bookingId: String): Call<ChatMessagesResponse> {
            // Returns the message history for one booking; new messages are sent through
            // sendMessageCall.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getChatMessages(Helper.getAuthKey(), bookingId)
        }

        fun changePushNotificationCall(ePush: String): Call<BaseResponse> {
            // ePush is forwarded as text, so the caller must supply whatever on or off value the
            // server expects.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).changePushNotification(Helper.getAuthKey(), ePush)
        }

        fun sendMessageCall(bookingId: String, providerId: String, message: String): Call<SendMessageResponse> {
            // The provider is named along with the booking because a booking can have more than
            // one responding provider.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).sendMessage(Helper.getAuthKey(), bookingId, providerId, message)
        }

        fun getBookingSummaryCall(bookingId: String): Call<BookingSummaryResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getBookingSummary(Helper.getAuthKey(), bookingId)
        }

        /**
         * Needs no auth key, and is rebuilt on every read like the other Call properties.
         */
        val cancelReasonsCall: Call<CancelReasonResponse>
            get() = retrofit.create<RequestAPIs>(RequestAPIs::class.java).getCancelReason()

        fun cancelBookingCall(bookingId: String, reason: String): Call<BaseResponse> {
            // reason is sent as free text, for example one of the strings returned by
            // cancelReasonsCall.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).cancelBooking(Helper.getAuthKey(), bookingId, reason)
        }

        fun applyPromoCode(promocode: String, bookingId: String, amount: String): Call<PromocodeResponse> {
            // amount and bookingId are sent so the server can work out the discount against that
            // booking's total.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).applyPromoCode(Helper.getAuthKey(), promocode, bookingId, amount)
        }

        fun addProviderReview(bookingId: String, serviceId: String, providerId: String, rating: String, reviewContent: String): Call<BaseResponse> {
            // rating travels as a String, so the caller must format it the way the server parses
            // it.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).addProviderReview(Helper.getAuthKey(), bookingId, serviceId, providerId, rating, reviewContent)
        }

        fun getFAQsCall(): Call<FAQsResponse> {
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).getFAQs()
        }


        fun updateProfileCall(firstName: String, lastName: String, email: String, phone: String, gender: String, dateOfBirth: String, address: String,apt_name: String, latitude: String, longitude: String, imagePath: String?): Call<UserResponse> {
            // Stays null when no new image is chosen, and updateProfile then receives no file
            // part, leaving the stored image untouched as far as this code is concerned.
            var fileToUpload: MultipartBody.Part? = null
            if (imagePath != null) {
                val file = File(imagePath)
                // OkHttp reads the file when the request body is written, not here, so the path
                // must still be readable when the call runs.
                val filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                 // "vImage" is the form field name the server reads, and the upload keeps the
                 // local file name.
                 fileToUpload = MultipartBody.Part.createFormData("vImage", file.name, filePart)
            }

            // Each text field is wrapped as its own multipart part, and their order must match the
            // parameters of updateProfile.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).updateProfile(
                    getRequestBody(Helper.getAuthKey()),
                    getRequestBody(firstName),
                    getRequestBody(lastName),
                    getRequestBody(email),
                    getRequestBody(phone),
                    getRequestBody(gender),
                    getRequestBody(dateOfBirth),
                    getRequestBody(address),
                    getRequestBody(apt_name),
                    getRequestBody(latitude),
                    getRequestBody(longitude), fileToUpload)
        }

        fun verifyPaymentStatusCall(txRef: String?, amount: String?, currency: String): Call<VerifyPaymentResponse> {
            // currency is the only non-null argument; txRef and amount are forwarded even when
            // they are null.
            return retrofit.create<RequestAPIs>(RequestAPIs::class.java).verifyPaymentStatus(Helper.getAuthKey(), txRef, amount, currency)
        }


        /**
         * Rebuilt on every read, so each refresh of the list gets a call it can execute.
         */
        val notificationListCall: Call<NotificationsResponse>
            get() = retrofit.create<RequestAPIs>(RequestAPIs::class.java).getNotificationList(Helper.getAuthKey())



        /**
         * Public so that other multipart callers can build text parts in the same way as
         * updateProfileCall.
         */
        fun getRequestBody(value: String): RequestBody {
            return RequestBody.create(MediaType.parse("multipart/form-data"), value)
        }

        /*
               * payment paytm
               * */
        fun getCheckSum(checkSumModel: CheckSumModel): Call<CheckSumModel> {
            Log.d("mytag", "getCheckSum: " + checkSumModel.toString())
            // Goes to the Paytm base URL with the lenient parser; the request body is the map
            // built by checkSumModel.getHashMap().
            return paytmretrofit.create(RequestAPIs::class.java).getCheckSum(checkSumModel.getHashMap())
        }

        fun transactionstatus(checkSumModel: CheckSumModel): Call<TransactionStatus> {
            // Uses the same map-building route as getCheckSum, but hits the transaction status
            // endpoint and parses the reply as TransactionStatus.
            Log.d("mytag", "transactionstatus: " + checkSumModel.toString())
            return paytmretrofit.create(RequestAPIs::class.java).transecationCheck(checkSumModel.getHashMap())
        }
    }
}
