// In-memory state of the stand-in REST backend (see BackendServer.kt), loaded from seed.json.
package backend

import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class CategoryRec(var iCategoryId: String = "", var vName: String = "", var vImage: String = "", var iOrderNo: String = "")
data class OptionRec(var iOptionId: String = "", var vOptionTitle: String = "", var tOptionDesc: String = "")
data class QuestionRec(var iQuestionId: String = "", var vQuestionTitle: String = "", var eOptionType: String = "radio",
                       var options: MutableList<OptionRec> = mutableListOf())
data class PriceRec(var id: String = "", var min_price: String = "", var max_price: String = "")
data class KeyValue(var key: String = "", var value: String = "")
data class VideoRec(var iVideoId: String = "", var tTitle: String = "", var eType: String = "image", var vVideo: String = "")
data class ServiceRec(
    var iServiceId: String = "", var iCategoryId: String = "", var vName: String = "", var tDescription: String = "",
    var tPolicy: String = "", var vImage: String = "", var serviceImage: String = "", var service_price: String = "0",
    var iOrder: String = "", var popular: Boolean = false, var recommended: Boolean = false,
    var details: MutableList<KeyValue> = mutableListOf(), var videos: MutableList<VideoRec> = mutableListOf(),
    var prices: MutableList<PriceRec> = mutableListOf(), var questions: MutableList<QuestionRec> = mutableListOf())
data class ProviderRec(
    var iProviderId: String = "", var vFullName: String = "", var vBusinessName: String = "", var vImage: String = "",
    var vPhone: String = "", var vEmail: String = "", var vAddress: String = "", var vWebsite: String = "",
    var vFacebookPage: String = "", var vCertificate: String = "", var eIsCertifiedProvider: String = "No",
    var tCompIntro: String = "", var vProfExpInYears: String = "0", var vProfExpInMonths: String = "0", var hiredTimes: Int = 0,
    var priceFactor: Double = 1.0, var tInterestNote: String = "",
    var vWorkplacePhoto: MutableList<String> = mutableListOf(), var services: MutableList<String> = mutableListOf())
data class ReviewRec(
    var iReviewId: String = "", var iProviderId: String = "", var iServiceId: String = "", var iBookingId: String = "",
    var iUserId: String = "", var vFullName: String = "", var vImage: String = "", var iRatings: String = "0",
    var tReviewContent: String = "", var dAddedDate: String = "")
data class UserRec(
    var iUserId: String = "", var vFirstName: String = "", var vLastName: String = "", var vEmail: String = "",
    var vPassword: String = "", var vPhone: String = "", var eLoginType: String = "Normal", var vGoogleId: String = "",
    var vFacebookId: String = "", var eIsMobileVarify: String = "No", var otp: String = "", var ePushNotification: String = "1",
    var vImage: String = "", var dDateofbirth: String = "", var eGender: String = "", var tAddress: String = "",
    var aptname: String = "", var vLatitude: String = "", var vLongitude: String = "",
    var authKeys: MutableList<String> = mutableListOf(), var vDeviceToken: String = "", var vDeviceType: String = "",
    var vDeviceUniqueId: String = "", var fAppVersion: String = "", var vPasswordToken: String = "",
    var dAddedDate: String = "", var dUpdatedDate: String = "") {
    val fullName get() = "$vFirstName $vLastName".trim()
}
data class QuestionAns(var question: String = "", var answer: String = "")
data class InterestRec(var iProviderId: String = "", var iInterestPrice: String = "", var iInterestPriceRange: String = "",
                       var tInterestNote: String = "", var dAddedDate: String = "")
data class BookingRec(
    var iBookingId: String = "", var iUserId: String = "", var iServiceId: String = "", var jQuestionnaire: String = "",
    var questionAns: MutableList<QuestionAns> = mutableListOf(), var bShareContactDetails: String = "",
    var tAddress: String = "", var vLatitude: String = "", var vLongitude: String = "", var dBookingDate: String = "",
    var vPreferableTimeslot: String = "", var iPriceId: String = "", var priceRange: String = "",
    var payment_type: String = "", var vPaymentTransactionId: String = "", var eBookingStatus: String = "Pending",
    var cancelReason: String = "", var iProviderId: String = "", var vAmount: String = "0", var promocode: String = "",
    var reviewGiven: Boolean = false, var interests: MutableList<InterestRec> = mutableListOf(),
    var dAddedDate: String = "", var dUpdatedDate: String = "")
data class HireRec(var iBookingId: String = "", var iProviderId: String = "", var quote: String = "", var discount: String = "0",
                   var vAmount: String = "", var promocode: String = "", var payment_type: String = "",
                   var vPaymentTransactionId: String = "", var orderID: String = "", var dAddedDate: String = "")
data class MessageRec(var iMessageId: String = "", var iBookingId: String = "", var iUserId: String = "", var iProviderId: String = "",
                      var fromUser: Boolean = true, var tMessage: String = "", var dAddedDate: String = "")
data class NotificationRec(var iNotificationId: String = "", var iUserId: String = "", var tMessage: String = "",
                           var vMessageType: String = "", var booking_id: String = "", var tNotificationJson: String = "",
                           var dAddedDate: String = "")
data class PromoRec(var code: String = "", var type: String = "percent", var value: Double = 0.0, var maxDiscount: Double = 0.0,
                    var minAmount: Double = 0.0, var active: Boolean = true, var usedBy: MutableList<String> = mutableListOf())
data class PageRec(var iPageId: String = "", var iAbA_Id: String = "", var vCode: String = "", var vTitle: String = "",
                   var tDescription: String = "", var dAddedDate: String = "", var dUpdatedDate: String = "")
data class FaqRec(var iFaqId: String = "", var tQuestion: String = "", var tAnswer: String = "")
data class ReasonRec(var id: String = "", var reason: String = "")
data class BannerRec(var BannerId: String = "", var vImage: String = "")
data class OrderRec(var ORDER_ID: String = "", var TXN_AMOUNT: String = "", var CUST_ID: String = "", var CHECKSUMHASH: String = "",
                    var paid: Boolean = false, var TXNID: String = "", var TXNDATE: String = "", var usedFor: String = "")
data class ContactRec(var iUserId: String = "", var vEmail: String = "", var tComment: String = "", var dAddedDate: String = "")

class Seed(
    val categories: List<CategoryRec> = listOf(), val services: List<ServiceRec> = listOf(), val timeslots: List<String> = listOf(),
    val banners: List<BannerRec> = listOf(), val providers: List<ProviderRec> = listOf(), val reviews: List<ReviewRec> = listOf(),
    val faqs: List<FaqRec> = listOf(), val pages: List<PageRec> = listOf(), val cancelReasons: List<ReasonRec> = listOf(),
    val promoCodes: List<PromoRec> = listOf(), val users: List<UserRec> = listOf())

class State {
    val categories = mutableListOf<CategoryRec>()
    val services = mutableListOf<ServiceRec>()
    val timeslots = mutableListOf<String>()
    val banners = mutableListOf<BannerRec>()
    val providers = mutableListOf<ProviderRec>()
    val reviews = mutableListOf<ReviewRec>()
    val faqs = mutableListOf<FaqRec>()
    val pages = mutableListOf<PageRec>()
    val cancelReasons = mutableListOf<ReasonRec>()
    val promoCodes = mutableListOf<PromoRec>()
    val users = mutableListOf<UserRec>()
    val bookings = mutableListOf<BookingRec>()
    val hires = mutableListOf<HireRec>()
    val messages = mutableListOf<MessageRec>()
    val notifications = mutableListOf<NotificationRec>()
    val orders = mutableMapOf<String, OrderRec>()
    val contacts = mutableListOf<ContactRec>()
    val uploads = mutableMapOf<String, ByteArray>()
    /** Mails and SMS the backend would have sent, newest last. */
    val outbox = mutableListOf<String>()
    var nextId = 1000

    fun newId(): String = (++nextId).toString()

    fun load() {
        val seed = Gson().fromJson(readSeed(), Seed::class.java)
        listOf(categories, services, timeslots, banners, providers, reviews, faqs, pages, cancelReasons, promoCodes, users,
            bookings, hires, messages, notifications, contacts, outbox).forEach { it.clear() }
        orders.clear(); uploads.clear(); nextId = 1000
        categories += seed.categories; services += seed.services; timeslots += seed.timeslots; banners += seed.banners
        providers += seed.providers; reviews += seed.reviews; faqs += seed.faqs; pages += seed.pages
        cancelReasons += seed.cancelReasons; promoCodes += seed.promoCodes; users += seed.users
    }

    private fun readSeed(): String {
        State::class.java.getResourceAsStream("/backend/seed.json")?.use { return it.readBytes().toString(Charsets.UTF_8) }
        val file = File("stubs/backend/seed.json")
        check(file.exists()) { "seed.json not found on the class path (/backend/seed.json) nor at ${file.absolutePath}" }
        return file.readText()
    }

    fun user(id: String) = users.firstOrNull { it.iUserId == id }
    fun userByKey(key: String) = if (key.isBlank()) null else users.firstOrNull { key in it.authKeys }
    fun userByEmail(email: String) = users.firstOrNull { it.vEmail.equals(email.trim(), ignoreCase = true) }
    fun service(id: String) = services.firstOrNull { it.iServiceId == id }
    fun provider(id: String) = providers.firstOrNull { it.iProviderId == id }
    fun booking(id: String) = bookings.firstOrNull { it.iBookingId == id }
    fun providerReviews(id: String) = reviews.filter { it.iProviderId == id }.sortedByDescending { it.dAddedDate }
    fun averageRating(providerId: String): Double =
        providerReviews(providerId).mapNotNull { it.iRatings.toDoubleOrNull() }.let { if (it.isEmpty()) 0.0 else it.average() }

    fun notify(userId: String, bookingId: String, type: String, text: String, extra: Map<String, String> = emptyMap()) {
        val json = Gson().toJson(mapOf("booking_id" to bookingId) + extra)
        notifications += NotificationRec(newId(), userId, text, type, bookingId, json, now())
    }
}

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
