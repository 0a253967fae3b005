// Endpoint handlers of the stand-in REST backend (see BackendServer.kt): each one computes its answer from the request and State.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.paytm.pgsdk.PaytmPGService
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

typealias Json = Map<String, Any?>

class Refused(message: String, val extra: Map<String, Any?> = emptyMap()) : Exception(message)
class Upload(val filename: String, val bytes: ByteArray)
class Route(val auth: Boolean, val paytm: Boolean, val handler: (Req) -> Json)

class Req(val form: Map<String, String>, val files: Map<String, Upload>, val base: String, val user: UserRec?) {
    fun f(name: String) = form[name]?.trim() ?: ""
    fun raw(name: String) = form[name] ?: ""
    val me: UserRec get() = user ?: throw Refused("Invalid auth key")
    val key: String get() = form["vAuthKey"] ?: ""
    fun url(path: String) = if (path.isBlank() || path.startsWith("http")) path else base + path
}

fun ok(message: String, vararg pairs: Pair<String, Any?>): Json = linkedMapOf<String, Any?>("status" to 1, "message" to message, *pairs)
fun need(cond: Boolean, message: String) { if (!cond) throw Refused(message) }
fun money(v: Double): String = if (abs(v - Math.rint(v)) < 0.005) Math.rint(v).toLong().toString() else String.format(Locale.US, "%.2f", v)
// dates are answered as yyyy-MM-dd; dd-MM-yyyy and dd/MM/yyyy are accepted too
fun parseDay(text: String): String? = listOf("yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy").firstNotNullOfOrNull { pattern ->
    val pos = ParsePosition(0)
    SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text, pos)
        ?.takeIf { pos.index == text.length && text.length == pattern.length }
        ?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
}

class Api(private val s: State) {
    private val random = SecureRandom()
    private val emailRe = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    private val phoneRe = Regex("^\\+?[0-9]{7,15}$")
    private val statuses = mapOf("Ongoing" to setOf("Pending"), "Upcoming" to setOf("Booked"), "Past" to setOf("Completed", "Cancelled"))

    val routes = LinkedHashMap<String, Route>()
    private fun before(name: String, h: (Req) -> Json) { routes["/beforeauth/$name"] = Route(false, false, h) }
    private fun after(name: String, h: (Req) -> Json) { routes["/afterauth/$name"] = Route(true, false, h) }

    init {
        before("login", ::login); before("socialLogin", ::socialLogin); before("signup", ::signup)
        before("forgot_pwd", ::forgotPassword); before("getPage", ::getPage); before("getHome", ::getHome)
        before("getFaqs") { ok("", "data" to s.faqs) }
        before("getCancelReason") { ok("", "data" to s.cancelReasons) }
        before("getServices", ::getServices); before("getServiceDetails", ::getServiceDetails)
        before("getServiceQuestionnaire", ::getQuestionnaire); before("getServicePrice", ::getServicePrice)
        before("get_booking_time_slots", ::getTimeSlots)
        after("autoLogin") { r -> device(r, r.me); ok("Welcome back", "user" to userJson(r, r.me, r.key)) }
        after("varifyOtp", ::verifyOtp); after("resendOtp", ::resendOtp); after("changePassword", ::changePassword)
        after("profileUpdate", ::profileUpdate); after("changUserPushNotificationStatus", ::pushStatus)
        after("logout", ::logout); after("sendContact", ::sendContact); after("bookService", ::bookService)
        after("getMyProjects", ::getMyProjects)
        after("getProjectDetails") { r -> ok("", "data" to bookingDetail(r, ownBooking(r))) }
        after("getInterestedProviders", ::getInterested); after("viewProviderProfile", ::viewProvider)
        after("getSummary", ::getSummary); after("applyPromocode", ::applyPromo); after("hireProvider", ::hire)
        after("cancelBooking", ::cancelBooking); after("giveServiceProviderReview", ::review)
        after("getUserNotifications", ::notifications); after("getMessagesList", ::messagesList)
        after("getMessages", ::messages); after("sendChatMessage", ::sendMessage); after("paymentStatusVerify", ::verifyPayment)
        routes["/paytm/generateChecksum.php"] = Route(false, true, ::checksum)
        routes["/paytm/TxnStatus.php"] = Route(false, true, ::txnStatus)
    }

    fun call(route: Route, path: String, form: Map<String, String>, files: Map<String, Upload>, base: String): Json {
        val r = Req(form, files, base, s.userByKey(form["vAuthKey"] ?: ""))
        return try {
            if (route.auth && r.user == null && path != "/afterauth/logout") throw Refused("Invalid auth key, please log in again")
            route.handler(r)
        } catch (e: Refused) {
            linkedMapOf<String, Any?>("status" to 0, "message" to (e.message ?: "Request refused")) + e.extra
        }
    }

    // ---- accounts ----
    private fun userJson(r: Req, u: UserRec, key: String) = linkedMapOf(
        "iUserId" to u.iUserId, "vFirstName" to u.vFirstName, "vLastName" to u.vLastName, "vFullName" to u.fullName,
        "vEmail" to u.vEmail, "vPhone" to u.vPhone, "eLoginType" to u.eLoginType, "vGoogleId" to u.vGoogleId,
        "vFacebookId" to u.vFacebookId, "eIsMobileVarify" to u.eIsMobileVarify, "eIsEmailVarify" to "No",
        "ePushNotification" to u.ePushNotification, "vImage" to r.url(avatar(u)), "dDateofbirth" to u.dDateofbirth,
        "eGender" to u.eGender, "tAddress" to u.tAddress, "aptname" to u.aptname, "vLatitude" to u.vLatitude,
        "vLongitude" to u.vLongitude, "vAuthKey" to key, "vDeviceToken" to u.vDeviceToken, "vDeviceType" to u.vDeviceType,
        "vDeviceUniqueId" to u.vDeviceUniqueId, "fAppVersion" to u.fAppVersion, "eStatus" to "Active", "eIsApproved" to "Yes",
        "eIsProfileCompleted" to if (u.dDateofbirth.isNotEmpty() && u.eGender.isNotEmpty() && u.tAddress.isNotEmpty()) "Yes" else "No",
        "vAddedBy" to "User", "vSelfie" to "", "vIdProof" to "", "eNewsLatter" to "No", "dTokenDate" to u.dUpdatedDate,
        "vEmailVarifyNumber" to "", "vMobileVarifyNumber" to "", "vPasswordToken" to "",
        "dAddedDate" to u.dAddedDate, "dUpdatedDate" to u.dUpdatedDate)

    // the chat screen hands the user's photo to Picasso unchecked, and Picasso refuses an empty path
    private fun avatar(u: UserRec) = u.vImage.ifEmpty { "/images/avatar-default.png" }

    private fun device(r: Req, u: UserRec) {
        r.form["vDeviceToken"]?.let { u.vDeviceToken = it }; r.form["vDeviceType"]?.let { u.vDeviceType = it }
        r.form["vDeviceUniqueId"]?.let { u.vDeviceUniqueId = it }; r.form["fAppVersion"]?.let { u.fAppVersion = it }
    }

    private fun session(r: Req, u: UserRec, message: String, vararg extra: Pair<String, Any?>): Json {
        val key = UUID.randomUUID().toString().replace("-", "")
        u.authKeys += key
        device(r, u)
        return ok(message, "user" to userJson(r, u, key), *extra)
    }

    private fun sendOtp(u: UserRec) {
        u.otp = (1000 + random.nextInt(9000)).toString()
        s.outbox += "SMS to ${u.vPhone}: your verification code is ${u.otp}"
        println("[backend] SMS to ${u.vPhone} (${u.vEmail}): OTP ${u.otp}")
    }

    private fun socialId(u: UserRec, type: String) = if (type == "Google") u.vGoogleId else u.vFacebookId

    private fun login(r: Req): Json {
        need(r.f("vEmail").isNotEmpty() && r.raw("vPassword").isNotEmpty(), "Please enter your email and password")
        val u = s.userByEmail(r.f("vEmail"))
        if (u != null && u.vPassword.isEmpty()) throw Refused("This account signs in with ${u.eLoginType}")
        need(u != null && u.vPassword == r.raw("vPassword"), "Invalid email or password")
        return session(r, u!!, "Login successful")
    }

    private fun socialLogin(r: Req): Json {
        val type = r.f("eLoginType")
        need(type == "Google" || type == "Facebook", "Invalid login type")
        need(r.f("vSocialId").isNotEmpty(), "Social id is required")
        val u = s.users.firstOrNull { socialId(it, type) == r.f("vSocialId") }
            ?: throw Refused("User not registered", mapOf("isNewUser" to true))
        return session(r, u, "Login successful", "isNewUser" to false)
    }

    private fun signup(r: Req): Json {
        val type = r.f("eLoginType").ifEmpty { "Normal" }
        need(type in listOf("Normal", "Google", "Facebook"), "Invalid login type")
        need(r.f("vFirstname").isNotEmpty(), "Please enter your first name")
        need(emailRe.matches(r.f("vEmail")), "Please enter a valid email")
        need(phoneRe.matches(r.f("vPhone")), "Please enter a valid mobile number")
        if (type == "Normal") need(r.raw("vPassword").length >= 6, "Password must be at least 6 characters")
        else {
            need(r.f("vSocialId").isNotEmpty(), "Social id is required")
            need(s.users.none { socialId(it, type) == r.f("vSocialId") }, "This $type account is already registered")
        }
        need(s.userByEmail(r.f("vEmail")) == null, "This email is already registered")
        val u = UserRec(iUserId = s.newId(), vFirstName = r.f("vFirstname"), vLastName = r.f("vLastname"), vEmail = r.f("vEmail"),
            vPassword = if (type == "Normal") r.raw("vPassword") else "", vPhone = r.f("vPhone"), eLoginType = type,
            vGoogleId = if (type == "Google") r.f("vSocialId") else "", vFacebookId = if (type == "Facebook") r.f("vSocialId") else "",
            dAddedDate = now(), dUpdatedDate = now())
        s.users += u
        sendOtp(u)
        return session(r, u, "Registration successful, please verify your mobile number", "isNewUser" to true)
    }

    private fun verifyOtp(r: Req): Json {
        val u = r.me
        if (u.eIsMobileVarify != "Yes") {
            need(u.otp.isNotEmpty() && r.f("vMobileVarifyNumber") == u.otp, "Invalid OTP")
            u.eIsMobileVarify = "Yes"; u.otp = ""; u.dUpdatedDate = now()
        }
        return ok("Mobile number verified", "user" to userJson(r, u, r.key))
    }

    private fun resendOtp(r: Req): Json {
        need(r.me.eIsMobileVarify != "Yes", "Your mobile number is already verified")
        sendOtp(r.me)
        return ok("A new OTP was sent to your mobile number")
    }

    private fun forgotPassword(r: Req): Json {
        val u = s.userByEmail(r.f("vEmail")) ?: throw Refused("No account found with this email")
        u.vPasswordToken = UUID.randomUUID().toString().replace("-", "")
        val mail = "Mail to ${u.vEmail}: Reset your password at ${r.base}/reset-password?token=${u.vPasswordToken}"
        s.outbox += mail
        println("[backend] $mail")
        return ok("A reset link was sent to your email")
    }

    fun resetPassword(token: String, password: String): String {
        val u = s.users.firstOrNull { token.isNotEmpty() && it.vPasswordToken == token } ?: return "This reset link is invalid or was used."
        if (password.length < 6) return "The password must be at least 6 characters."
        u.vPassword = password; u.vPasswordToken = ""; u.authKeys.clear()
        return "Your password was changed. You can log in with it now."
    }

    private fun changePassword(r: Req): Json {
        val u = r.me
        need(u.vPassword.isNotEmpty(), "This account signs in with ${u.eLoginType} and has no password")
        need(r.raw("vCurrentPassword") == u.vPassword, "Current password is incorrect")
        need(r.raw("vPassword").length >= 6, "New password must be at least 6 characters")
        need(r.raw("vPassword") == r.raw("vConfirmPassword"), "Passwords do not match")
        u.vPassword = r.raw("vPassword"); u.dUpdatedDate = now()
        u.authKeys.retainAll { it == r.key }
        return ok("Password changed")
    }

    private fun profileUpdate(r: Req): Json {
        val u = r.me
        fun opt(name: String, old: String) = r.form[name]?.trim() ?: old
        val email = opt("vEmail", u.vEmail); val phone = opt("vPhone", u.vPhone)
        val gender = opt("eGender", u.eGender); val dob = opt("dDateofbirth", u.dDateofbirth)
        need(opt("vFirstname", u.vFirstName).isNotEmpty(), "Please enter your first name")
        need(emailRe.matches(email), "Please enter a valid email")
        need(s.users.none { it !== u && it.vEmail.equals(email, true) }, "This email is used by another account")
        need(phoneRe.matches(phone), "Please enter a valid mobile number")
        need(gender.isEmpty() || gender.equals("Male", true) || gender.equals("Female", true), "Invalid gender")
        need(dob.isEmpty() || dob == "0000-00-00" || parseDay(dob) != null, "Invalid date of birth")
        need(listOf("vLatitude", "vLongitude").all { r.f(it).isEmpty() || r.f(it).toDoubleOrNull() != null }, "Invalid location")
        u.vFirstName = opt("vFirstname", u.vFirstName); u.vLastName = opt("vLastname", u.vLastName)
        u.vEmail = email; u.vPhone = phone; u.eGender = gender; u.dDateofbirth = parseDay(dob) ?: dob
        u.tAddress = opt("tAddress", u.tAddress); u.aptname = opt("aptname", u.aptname)
        r.f("vLatitude").takeIf { it.isNotEmpty() }?.let { u.vLatitude = it }
        r.f("vLongitude").takeIf { it.isNotEmpty() }?.let { u.vLongitude = it }
        r.files["vImage"]?.let { up ->
            need(up.bytes.isNotEmpty(), "The picture is empty")
            val ext = up.filename.substringAfterLast('.', "jpg").lowercase(Locale.US).filter { it.isLetterOrDigit() }.take(5)
            val name = "user${u.iUserId}-${s.newId()}.$ext"
            s.uploads[name] = up.bytes
            u.vImage = "/uploads/$name"
        }
        u.dUpdatedDate = now()
        return ok("Profile updated", "user" to userJson(r, u, r.key))
    }

    private fun pushStatus(r: Req): Json {
        val v = r.f("ePushNotification")
        need(v == "1" || v == "0", "Invalid push notification value")
        r.me.ePushNotification = v
        return ok(if (v == "1") "Push notifications turned on" else "Push notifications turned off", "ePushNotification" to v)
    }

    private fun logout(r: Req): Json {
        r.user?.let { it.authKeys.remove(r.key); it.vDeviceToken = "" }
        return ok("Logged out")
    }

    private fun sendContact(r: Req): Json {
        need(emailRe.matches(r.f("vEmail")), "Please enter a valid email")
        need(r.f("tComment").isNotEmpty(), "Please enter your message")
        s.contacts += ContactRec(r.me.iUserId, r.f("vEmail"), r.f("tComment"), now())
        s.outbox += "Mail to support from ${r.f("vEmail")}: ${r.f("tComment")}"
        return ok("Thank you, we will get back to you soon")
    }

    private fun getPage(r: Req): Json =
        ok("", "page" to (s.pages.firstOrNull { it.vCode == r.f("vCode") } ?: throw Refused("Page not found")))

    // ---- catalogue ----
    private fun serviceModel(r: Req, sv: ServiceRec) = linkedMapOf("iServiceId" to sv.iServiceId, "vName" to sv.vName,
        "vImage" to r.url(sv.vImage), "service_price" to sv.service_price, "iOrder" to sv.iOrder)

    private fun reviewJson(r: Req, v: ReviewRec) = linkedMapOf("iReviewId" to v.iReviewId, "vImage" to r.url(v.vImage),
        "vFullName" to v.vFullName, "iRatings" to v.iRatings, "dAddedDate" to v.dAddedDate, "tReviewContent" to v.tReviewContent)

    private fun service(r: Req) = s.service(r.f("iServiceId")) ?: throw Refused("This service is not available right now")

    private fun getHome(r: Req): Json = ok("",
        "categories" to s.categories.sortedBy { it.iOrderNo.toIntOrNull() ?: 0 }.map { it.copy(vImage = r.url(it.vImage)) },
        "services" to s.services.filter { it.popular }.map { serviceModel(r, it) },
        "recommended_services" to s.services.filter { it.recommended }.map { serviceModel(r, it) },
        "home_banner_new" to s.banners.map { it.copy(vImage = r.url(it.vImage)) })

    private fun getServices(r: Req): Json {
        var list = s.services.sortedBy { it.iOrder.toIntOrNull() ?: 0 }
        val cat = r.f("iCategoryId"); val term = r.f("term")
        if (cat.isNotEmpty()) {
            need(s.categories.any { it.iCategoryId == cat }, "Category not found")
            list = list.filter { it.iCategoryId == cat }
        }
        if (term.isNotEmpty()) list = list.filter { it.vName.contains(term, true) || it.tDescription.contains(term, true) }
        need(list.isNotEmpty(), "No services found")
        return ok("", "data" to list.map { serviceModel(r, it) })
    }

    private fun getServiceDetails(r: Req): Json {
        val sv = service(r)
        return ok("", "data" to linkedMapOf("iServiceId" to sv.iServiceId, "vName" to sv.vName, "tPolicy" to sv.tPolicy,
            "service_price" to sv.service_price, "vImage" to r.url(sv.vImage), "serviceImage" to r.url(sv.serviceImage),
            "isServiceHasPackages" to 0, "services_details_new" to sv.details,
            "services_videos" to sv.videos.map { it.copy(vVideo = r.url(it.vVideo)) },
            "services_reviews" to s.reviews.filter { it.iServiceId == sv.iServiceId }.sortedByDescending { it.dAddedDate }.map { reviewJson(r, it) }))
    }

    private fun getQuestionnaire(r: Req): Json {
        val sv = service(r)
        need(sv.questions.isNotEmpty(), "This service is not available right now")
        return ok("", "service_questionnaire" to sv.questions)
    }

    private fun getServicePrice(r: Req): Json = ok("", "price" to service(r).prices)

    private fun openSlots(date: String): List<String> {
        if (date != today()) return s.timeslots
        val c = Calendar.getInstance()
        val nowMin = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        val fmt = SimpleDateFormat("hh:mm a", Locale.US)
        return s.timeslots.filter { slot ->
            val t = runCatching { fmt.parse(slot.substringBefore(" - ").trim()) }.getOrNull() ?: return@filter true
            val cal = Calendar.getInstance().apply { time = t }
            cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) > nowMin
        }
    }

    private fun getTimeSlots(r: Req): Json {
        val date = parseDay(r.f("date")) ?: throw Refused("Invalid date")
        need(date >= today(), "Please choose today or a later date")
        return ok("", "date" to date, "timeslots" to openSlots(date))
    }

    // ---- bookings ----
    private fun ownBooking(r: Req): BookingRec =
        s.booking(r.f("iBookingId"))?.takeIf { it.iUserId == r.me.iUserId } ?: throw Refused("Booking not found")

    private fun quote(sv: ServiceRec, p: ProviderRec) = money(Math.rint((sv.service_price.toDoubleOrNull() ?: 0.0) * p.priceFactor))

    private fun priceRange(sv: ServiceRec, id: String): String {
        val p = sv.prices.firstOrNull { it.id == id }
            ?: id.toDoubleOrNull()?.let { v -> sv.prices.firstOrNull { v >= (it.min_price.toDoubleOrNull() ?: 0.0) && v <= (it.max_price.toDoubleOrNull() ?: 0.0) } }
            ?: sv.prices.firstOrNull()
        return p?.let { "${it.min_price} - ${it.max_price}" } ?: ""
    }

    private fun parseAnswers(sv: ServiceRec, raw: String): MutableList<QuestionAns> {
        val arr = runCatching { JsonParser().parse(raw).asJsonArray }.getOrNull() ?: throw Refused("Invalid questionnaire answers")
        val out = mutableListOf<QuestionAns>()
        for (el in arr) {
            val o = el as? JsonObject ?: throw Refused("Invalid questionnaire answers")
            val q = sv.questions.firstOrNull { it.iQuestionId == o.get("iQuestionId")?.asString } ?: throw Refused("Unknown question in the answers")
            val opt = q.options.firstOrNull { it.iOptionId == o.get("iOptionId")?.asString } ?: throw Refused("Unknown answer to: ${q.vQuestionTitle}")
            out += QuestionAns(q.vQuestionTitle, opt.vOptionTitle)
        }
        need(sv.questions.all { q -> out.any { it.question == q.vQuestionTitle } }, "Please answer all questions")
        return out
    }

    private fun paidOrder(txnId: String, amount: String, orderId: String?): OrderRec {
        val o = s.orders.values.firstOrNull { txnId.isNotEmpty() && it.paid && it.TXNID == txnId } ?: throw Refused("The payment could not be verified")
        need(o.usedFor.isEmpty(), "This payment was already used")
        need(orderId.isNullOrEmpty() || orderId == o.ORDER_ID, "The payment belongs to another order")
        need(o.TXN_AMOUNT.isEmpty() || abs((o.TXN_AMOUNT.toDoubleOrNull() ?: -1.0) - (amount.toDoubleOrNull() ?: 0.0)) < 0.01, "The paid amount does not match")
        return o
    }

    fun addInterest(b: BookingRec, p: ProviderRec, price: String, note: String) {
        if (b.interests.any { it.iProviderId == p.iProviderId }) return
        b.interests += InterestRec(p.iProviderId, price, b.priceRange, note, now())
        s.notify(b.iUserId, b.iBookingId, "new_interest", "${p.vFullName} is interested in your ${s.service(b.iServiceId)?.vName} request, quote Rs $price",
            mapOf("provider_id" to p.iProviderId))
    }

    private fun bookService(r: Req): Json {
        val u = r.me
        need(u.eIsMobileVarify == "Yes", "Please verify your mobile number first")
        val sv = service(r)
        val answers = parseAnswers(sv, r.raw("jQuestionnaire"))
        need(r.f("tAddress").isNotEmpty(), "Please enter the address")
        need(r.f("vLatitude").toDoubleOrNull() != null && r.f("vLongitude").toDoubleOrNull() != null, "Please select the location")
        val date = parseDay(r.f("dBookingDate")) ?: throw Refused("Please select a booking date")
        need(date >= today(), "The booking date is in the past")
        val slot = r.f("vPreferableTimeslot")
        need(slot in s.timeslots, "Please select a time slot")
        need(slot in openSlots(date), "This time slot is no longer available")
        val pay = r.f("payment_type")
        need(pay == "Cash" || pay == "Card", "Invalid payment type")
        val order = if (pay == "Card") paidOrder(r.f("vPaymentTransactionId"), sv.service_price, null) else null
        val b = BookingRec(iBookingId = s.newId(), iUserId = u.iUserId, iServiceId = sv.iServiceId, jQuestionnaire = r.raw("jQuestionnaire"),
            questionAns = answers, bShareContactDetails = r.f("bShareContactDetails"), tAddress = r.f("tAddress"),
            vLatitude = r.f("vLatitude"), vLongitude = r.f("vLongitude"), dBookingDate = date, vPreferableTimeslot = slot,
            iPriceId = r.f("iPriceId"), priceRange = priceRange(sv, r.f("iPriceId")), payment_type = pay,
            vPaymentTransactionId = order?.TXNID ?: "", dAddedDate = now(), dUpdatedDate = now())
        order?.usedFor = b.iBookingId
        s.bookings += b
        s.notify(u.iUserId, b.iBookingId, "booking_posted", "Your request for ${sv.vName} on $date ($slot) has been posted")
        s.providers.filter { sv.iServiceId in it.services }.forEach { addInterest(b, it, quote(sv, it), it.tInterestNote) }
        return ok("Your request has been posted, providers will send you their quotes", "iBookingId" to b.iBookingId)
    }

    private fun bookingAmount(b: BookingRec): Double =
        b.interests.firstOrNull { it.iProviderId == b.iProviderId }?.iInterestPrice?.toDoubleOrNull()
            ?: b.interests.mapNotNull { it.iInterestPrice.toDoubleOrNull() }.minOrNull()
            ?: s.service(b.iServiceId)?.service_price?.toDoubleOrNull() ?: 0.0

    private fun messageCount(b: BookingRec) = s.messages.count { it.iBookingId == b.iBookingId && !it.fromUser }

    private fun bookingProject(r: Req, b: BookingRec): Json {
        val sv = s.service(b.iServiceId) ?: ServiceRec()
        return linkedMapOf("iBookingId" to b.iBookingId, "iServiceId" to b.iServiceId, "vName" to sv.vName, "tPolicy" to sv.tPolicy,
            "eBookingStatus" to b.eBookingStatus, "vImage" to r.url(sv.vImage), "interestedProviders" to b.interests.size.toString(),
            "messageCounts" to messageCount(b), "iInterestPrice" to (b.interests.firstOrNull { it.iProviderId == b.iProviderId }?.iInterestPrice ?: ""),
            "priceRange" to b.priceRange, "service_price" to sv.service_price, "dBookingDate" to b.dBookingDate)
    }

    private fun getMyProjects(r: Req): Json {
        val wanted = statuses[r.f("type")] ?: throw Refused("Invalid booking type")
        val list = s.bookings.filter { it.iUserId == r.me.iUserId && it.eBookingStatus in wanted }.sortedByDescending { it.iBookingId.toLong() }
        return ok(if (list.isEmpty()) "No bookings found" else "", "data" to list.map { bookingProject(r, it) })
    }

    private fun ratingText(id: String) = String.format(Locale.US, "%.1f", s.averageRating(id))

    private fun bookingDetail(r: Req, b: BookingRec): Json {
        val sv = s.service(b.iServiceId) ?: ServiceRec()
        val p = s.provider(b.iProviderId)
        val i = b.interests.firstOrNull { it.iProviderId == b.iProviderId }
        val provider = p?.let {
            linkedMapOf("iProviderId" to it.iProviderId, "vFullName" to it.vFullName, "vBusinessName" to it.vBusinessName,
                "vImage" to r.url(it.vImage), "vPhone" to it.vPhone, "iInterestPrice" to (i?.iInterestPrice ?: ""),
                "iInterestPriceRange" to (i?.iInterestPriceRange ?: ""), "tInterestNote" to (i?.tInterestNote ?: ""),
                "total_reviews" to s.providerReviews(it.iProviderId).size.toString(), "average_ratings" to ratingText(it.iProviderId),
                "isReview" to if (b.reviewGiven) "Y" else "N")
        }
        return linkedMapOf("iBookingId" to b.iBookingId, "iServiceId" to b.iServiceId, "vName" to sv.vName, "tPolicy" to sv.tPolicy,
            "vImage" to r.url(sv.vImage), "eBookingStatus" to b.eBookingStatus, "priceRange" to b.priceRange, "vAmount" to b.vAmount,
            "tAddress" to b.tAddress, "vHouseNo" to "", "vLandmark" to "", "dBookingDate" to b.dBookingDate,
            "vPreferableTimeslot" to b.vPreferableTimeslot, "jQuestionnaire" to b.jQuestionnaire, "jCartData" to "",
            "questionAns" to b.questionAns, "provider_details" to provider, "payment_type" to b.payment_type,
            "vPaymentTransactionId" to b.vPaymentTransactionId, "tCancelReason" to b.cancelReason)
    }

    private fun getInterested(r: Req): Json {
        val b = ownBooking(r)
        val list = b.interests.mapNotNull { i ->
            s.provider(i.iProviderId)?.let { p ->
                linkedMapOf("iBookingId" to b.iBookingId, "iProviderId" to p.iProviderId, "vFullName" to p.vFullName,
                    "vBusinessName" to p.vBusinessName, "vImage" to r.url(p.vImage), "vPhone" to p.vPhone,
                    "iInterestPrice" to i.iInterestPrice, "iInterestPriceRange" to i.iInterestPriceRange, "tInterestNote" to i.tInterestNote,
                    "totalReviews" to s.providerReviews(p.iProviderId).size.toString(), "averageRatings" to s.averageRating(p.iProviderId).roundToInt())
            }
        }
        return ok(if (list.isEmpty()) "No provider has responded yet" else "", "providers" to list)
    }

    private fun viewProvider(r: Req): Json {
        val p = s.provider(r.f("iProviderId")) ?: throw Refused("Provider not found")
        val note = if (r.f("iBookingId").isEmpty()) "" else ownBooking(r).interests.firstOrNull { it.iProviderId == p.iProviderId }?.tInterestNote ?: ""
        return ok("", "provider" to linkedMapOf("iProviderId" to p.iProviderId, "vFullName" to p.vFullName,
            "vBusinessName" to p.vBusinessName, "vImage" to r.url(p.vImage), "vEmail" to p.vEmail, "vPhone" to p.vPhone,
            "vAddress" to p.vAddress, "vWebsite" to p.vWebsite, "vFacebookPage" to p.vFacebookPage, "vCertificate" to p.vCertificate,
            "eIsCertifiedProvider" to p.eIsCertifiedProvider, "tCompIntro" to p.tCompIntro, "hiredTimes" to p.hiredTimes.toString(),
            "vProfExpInYears" to p.vProfExpInYears, "vProfExpInMonths" to p.vProfExpInMonths,
            "totalReviews" to s.providerReviews(p.iProviderId).size.toString(), "averageRatings" to ratingText(p.iProviderId),
            "tInterestNote" to note, "vWorkplacePhoto" to p.vWorkplacePhoto.map { r.url(it) },
            "provider_review" to s.providerReviews(p.iProviderId).map { reviewJson(r, it) }))
    }

    private fun getSummary(r: Req): Json {
        val b = ownBooking(r)
        val sv = s.service(b.iServiceId) ?: ServiceRec()
        return ok("", "serviceData" to linkedMapOf("iServiceId" to sv.iServiceId, "vName" to sv.vName, "tPolicy" to sv.tPolicy,
            "vImage" to r.url(sv.vImage), "iBookingId" to b.iBookingId, "vAmount" to money(bookingAmount(b))))
    }

    private fun promo(code: String, u: UserRec, amount: Double): Pair<PromoRec, Double> {
        val p = s.promoCodes.firstOrNull { it.active && it.code.equals(code.trim(), true) } ?: throw Refused("Invalid promo code")
        need(u.iUserId !in p.usedBy, "You have already used this promo code")
        need(amount >= p.minAmount, "This promo code needs an order of at least Rs ${money(p.minAmount)}")
        val d = if (p.type == "flat") min(p.value, amount) else (amount * p.value / 100).let { if (p.maxDiscount > 0) min(it, p.maxDiscount) else it }
        return p to Math.round(d * 100) / 100.0
    }

    private fun applyPromo(r: Req): Json {
        val b = ownBooking(r)
        need(b.eBookingStatus == "Pending", "Promo codes apply only before a provider is hired")
        val sent = r.f("vAmount").toDoubleOrNull()
        val amount = b.interests.mapNotNull { it.iInterestPrice.toDoubleOrNull() }.firstOrNull { sent != null && abs(it - sent) < 0.01 } ?: bookingAmount(b)
        val (p, discount) = promo(r.f("promocode"), r.me, amount)
        return ok("Promo code applied", "data" to linkedMapOf("discount" to money(discount), "vAmount" to money(amount - discount), "vUsedPromocode" to p.code))
    }

    private fun hire(r: Req): Json {
        val u = r.me
        val b = ownBooking(r)
        need(b.eBookingStatus == "Pending", "This booking is no longer open for hiring")
        val i = b.interests.firstOrNull { it.iProviderId == r.f("iProviderId") } ?: throw Refused("This provider has not responded to the booking")
        val p = s.provider(i.iProviderId)!!
        val quote = i.iInterestPrice.toDouble()
        r.f("vAmount").toDoubleOrNull()?.let { need(abs(it - quote) < 0.01, "The amount does not match the provider's quote") }
        val promo = if (r.f("promocode").isEmpty()) null else promo(r.f("promocode"), u, quote)
        val total = money(quote - (promo?.second ?: 0.0))
        val pay = r.f("payment_type")
        need(pay == "Cash" || pay == "Card", "Invalid payment type")
        val order = if (pay == "Card") paidOrder(r.f("vPaymentTransactionId"), total, r.f("orderID")) else null
        order?.usedFor = b.iBookingId
        promo?.first?.usedBy?.add(u.iUserId)
        b.iProviderId = p.iProviderId; b.vAmount = total; b.payment_type = pay; b.vPaymentTransactionId = order?.TXNID ?: ""
        b.promocode = promo?.first?.code ?: ""; b.eBookingStatus = "Booked"; b.dUpdatedDate = now()
        p.hiredTimes++
        s.hires += HireRec(b.iBookingId, p.iProviderId, i.iInterestPrice, money(promo?.second ?: 0.0), total, b.promocode, pay,
            b.vPaymentTransactionId, order?.ORDER_ID ?: r.f("orderID"), now())
        s.notify(u.iUserId, b.iBookingId, "booking_hired", "You hired ${p.vFullName} for ${s.service(b.iServiceId)?.vName} on ${b.dBookingDate}, amount Rs $total",
            mapOf("provider_id" to p.iProviderId))
        return ok("${p.vFullName} is hired for your booking")
    }

    private fun cancelBooking(r: Req): Json {
        val b = ownBooking(r)
        need(b.eBookingStatus == "Pending" || b.eBookingStatus == "Booked",
            if (b.eBookingStatus == "Cancelled") "This booking is already cancelled" else "A completed booking cannot be cancelled")
        // the app first asks with an empty reason whether the booking may still be cancelled
        if (r.f("reason").isEmpty()) return ok("This booking can be cancelled")
        b.eBookingStatus = "Cancelled"; b.cancelReason = r.f("reason"); b.dUpdatedDate = now()
        s.notify(b.iUserId, b.iBookingId, "booking_cancelled", "Your ${s.service(b.iServiceId)?.vName} booking was cancelled: ${b.cancelReason}")
        return ok("Your booking has been cancelled")
    }

    fun completeBooking(id: String): Boolean {
        val b = s.booking(id)?.takeIf { it.eBookingStatus == "Booked" } ?: return false
        b.eBookingStatus = "Completed"; b.dUpdatedDate = now()
        s.notify(b.iUserId, b.iBookingId, "booking_completed", "Your ${s.service(b.iServiceId)?.vName} booking is completed, please rate the provider",
            mapOf("provider_id" to b.iProviderId))
        return true
    }

    private fun review(r: Req): Json {
        val u = r.me
        val b = ownBooking(r)
        need(b.eBookingStatus == "Completed", "You can review only a completed booking")
        need(!b.reviewGiven, "You have already reviewed this booking")
        need(r.f("iProviderId") == b.iProviderId, "This provider did not work on this booking")
        need(r.f("iServiceId").isEmpty() || r.f("iServiceId") == b.iServiceId, "This booking is for another service")
        val rating = r.f("iRatings").toDoubleOrNull()
        need(rating != null && rating > 0 && rating <= 5, "Please give a rating from 1 to 5")
        need(r.f("tReviewContent").isNotEmpty(), "Please write a review")
        s.reviews += ReviewRec(s.newId(), b.iProviderId, b.iServiceId, b.iBookingId, u.iUserId, u.fullName, u.vImage,
            rating.toString(), r.f("tReviewContent"), now())
        b.reviewGiven = true
        return ok("Thank you for your review")
    }

    private fun notifications(r: Req): Json = ok("", "notifications" to s.notifications.filter { it.iUserId == r.me.iUserId }
        .sortedByDescending { it.iNotificationId.toLong() }
        .map { linkedMapOf("iNotificationId" to it.iNotificationId, "iUserId" to it.iUserId, "tMessage" to it.tMessage,
            "vMessageType" to it.vMessageType, "tNotificationJson" to it.tNotificationJson, "booking_id" to it.booking_id,
            "dAddedDate" to it.dAddedDate, "dUpdatedDate" to it.dAddedDate) })

    // ---- chat ----
    private fun messageDetail(r: Req, m: MessageRec): LinkedHashMap<String, Any?> {
        val u = s.user(m.iUserId); val p = s.provider(m.iProviderId)
        return linkedMapOf("iMessageId" to m.iMessageId, "tMessage" to m.tMessage, "dAddedDate" to m.dAddedDate,
            "eMessageMode" to if (m.fromUser) "User" else "Provider",
            "eMessageStatus" to if (m.fromUser) "Delivered" else "Sent",
            "vFullName" to (if (m.fromUser) u?.fullName else p?.vFullName).orEmpty(),
            "vImage" to r.url((if (m.fromUser) u?.let { avatar(it) } else p?.vImage).orEmpty()))
    }

    private fun messagesList(r: Req): Json {
        val rows = s.messages.filter { it.iUserId == r.me.iUserId }.groupBy { it.iBookingId to it.iProviderId }.values
            .map { it.maxByOrNull { m -> m.iMessageId.toLong() }!! }.sortedByDescending { it.iMessageId.toLong() }
            .map { m ->
                val p = s.provider(m.iProviderId)
                messageDetail(r, m).apply {
                    put("iBookingId", m.iBookingId); put("iUserId", m.iUserId); put("iProviderId", m.iProviderId)
                    put("dUpdatedDate", m.dAddedDate); put("vFullName", p?.vFullName.orEmpty()); put("vImage", r.url(p?.vImage.orEmpty()))
                }
            }
        return ok("", "messages" to rows)
    }

    private fun messages(r: Req): Json {
        val b = ownBooking(r)
        // the app sends no provider id: show the hired provider's thread, or every thread of a booking not hired yet
        val provider = r.f("iProviderId").ifEmpty { b.iProviderId }
        val list = s.messages.filter { it.iBookingId == b.iBookingId && (provider.isEmpty() || it.iProviderId == provider) }
        return ok(if (list.isEmpty()) "No messages yet" else "", "messages" to list.sortedBy { it.iMessageId.toLong() }.map { messageDetail(r, it) })
    }

    private fun sendMessage(r: Req): Json {
        val b = ownBooking(r)
        need(b.eBookingStatus != "Cancelled", "This booking is cancelled")
        val pid = r.f("iProviderId")
        need(pid.isNotEmpty() && (pid == b.iProviderId || b.interests.any { it.iProviderId == pid }), "This provider is not part of the booking")
        need(r.f("tMessage").isNotEmpty(), "Please enter a message")
        val m = MessageRec(s.newId(), b.iBookingId, b.iUserId, pid, true, r.raw("tMessage"), now())
        s.messages += m
        return ok("Message sent", "data" to messageDetail(r, m))
    }

    fun providerMessage(bookingId: String, providerId: String, text: String): Boolean {
        val b = s.booking(bookingId) ?: return false
        val p = s.provider(providerId)?.takeIf { providerId == b.iProviderId || b.interests.any { it.iProviderId == providerId } } ?: return false
        val m = MessageRec(s.newId(), b.iBookingId, b.iUserId, providerId, false, text, now())
        s.messages += m
        s.notify(b.iUserId, b.iBookingId, "chat", "${p.vFullName}: $text", mapOf("provider_id" to providerId, "iMessageId" to m.iMessageId))
        return true
    }

    // ---- payment ----
    private fun verifyPayment(r: Req): Json {
        val ref = r.f("txRef")
        val o = s.orders.values.firstOrNull { ref.isNotEmpty() && (it.TXNID == ref || it.ORDER_ID == ref) } ?: throw Refused("Payment not found")
        need(o.paid, "The payment is not completed")
        return ok("Payment verified", "data" to linkedMapOf("txRef" to ref, "orderId" to o.ORDER_ID, "amount" to o.TXN_AMOUNT,
            "currency" to r.f("currency").ifEmpty { "INR" }, "status" to "successful"))
    }

    /**
     * Paytm's checksum library hashes the fields with a random salt using SHA-256, encrypts that
     * hash with the merchant key and Base64-encodes it. This stub makes a plain hex SHA-256 of the
     * sorted fields plus a fixed suffix. The txnStatus check compares against the hash stored by
     * checksum, so only hashes made by this same function match.
     */
    private fun sign(fields: Map<String, String>): String {
        val text = fields.toSortedMap().entries.joinToString("|") { "${it.key}=${it.value}" } + "|stand-in-merchant-key"
        return MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun checksum(r: Req): Json {
        val fields = r.form.filterKeys { it != "CHECKSUMHASH" }
        val out = linkedMapOf<String, Any?>(); out.putAll(fields)
        val id = fields["ORDER_ID"].orEmpty()
        val failure = when {
            id.isEmpty() -> "ORDER_ID is required"
            (fields["TXN_AMOUNT"]?.toDoubleOrNull() ?: 0.0) <= 0.0 -> "TXN_AMOUNT must be a positive amount"
            s.orders[id]?.paid == true -> "This order is already paid"
            else -> null
        }
        if (failure != null) return out + mapOf("paytSTATUS" to "FAILURE", "message" to failure)
        val hash = sign(fields)
        s.orders[id] = OrderRec(id, fields["TXN_AMOUNT"].orEmpty(), fields["CUST_ID"].orEmpty(), hash)
        return out + mapOf("CHECKSUMHASH" to hash, "paytSTATUS" to "SUCCESS")
    }

    private fun txnStatus(r: Req): Json {
        val id = r.f("ORDER_ID"); val o = s.orders[id]
        // the gateway's record of this order: a transaction the Paytm SDK stand-in (same JVM) answered paid is paid here too, same TXNID
        if (o != null && !o.paid) PaytmPGService.getPaidTransactionId(id)?.let { o.paid = true; o.TXNID = it; o.TXNDATE = now() }
        val out = linkedMapOf<String, Any?>("MID" to r.f("MID"), "ORDERID" to id, "TXNAMOUNT" to (o?.TXN_AMOUNT ?: ""), "TXNTYPE" to "SALE",
            "GATEWAYNAME" to "", "BANKNAME" to "", "BANKTXNID" to "", "PAYMENTMODE" to "", "REFUNDAMT" to "0.00", "TXNDATE" to "", "TXNID" to "")
        val (code, msg) = when {
            o == null -> "334" to "Invalid Order Id"
            r.form["CHECKSUMHASH"] != null && r.form["CHECKSUMHASH"] != o.CHECKSUMHASH -> "330" to "Checksum mismatch"
            !o.paid -> "227" to "The payment was not completed"
            else -> null to null
        }
        if (code != null) return out + mapOf("STATUS" to "TXN_FAILURE", "RESPCODE" to code, "RESPMSG" to msg)
        return out + mapOf("STATUS" to "TXN_SUCCESS", "RESPCODE" to "01", "RESPMSG" to "Txn Success", "TXNID" to o!!.TXNID,
            "TXNDATE" to o.TXNDATE, "BANKTXNID" to "B" + o.TXNID.takeLast(10), "PAYMENTMODE" to "CC", "GATEWAYNAME" to "STANDIN", "BANKNAME" to "Stand-in Bank")
    }

    fun markOrderPaid(orderId: String): String {
        val o = s.orders.getOrPut(orderId) { OrderRec(orderId) }
        if (!o.paid) {
            o.paid = true; o.TXNDATE = now()
            o.TXNID = "2024" + (1..14).joinToString("") { random.nextInt(10).toString() }
        }
        return o.TXNID
    }
}
