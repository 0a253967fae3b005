/*
 * Robolectric tests of the booking screens: the Booking tab's three lists, a booking's detail,
 * cancelling, reviewing, the list of provider responses, a provider's profile and the hire-and-pay
 * path. Each test first sets up bookings with direct web-service calls and backend helpers. It
 * then drives the real activities and fragments with clicks and checks both what the views show
 * and what the backend stored. Loads that finish later are awaited with waitUntil on a view, toast
 * or dialog condition. The private helpers chain: openResponses builds on openBooking, and
 * openSummary goes through openResponses and openProfile, so each later helper depends on the
 * screens before it having loaded.
 */
package com.evviria.android

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evviria.android.user_interface.activities.ChatDetailActivity
import com.evviria.android.user_interface.activities.ConfirmationActivity
import com.evviria.android.user_interface.activities.CurrentBookingActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.PaymentActivity
import com.evviria.android.user_interface.activities.ResponsesActivity
import com.evviria.android.user_interface.activities.SummaryActivity
import com.evviria.android.user_interface.activities.WorkerProfileActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.BaseRecyclerViewAdapter
import com.evviria.android.user_interface.fragments.BookingFragment
import com.evviria.android.user_interface.fragments.BookingOngoingFragment
import com.evviria.android.user_interface.fragments.BookingPastFragment
import com.evviria.android.user_interface.fragments.BookingUpcomingFragment
import com.evviria.android.user_interface.fragments.ReasonPopup
import com.evviria.android.user_interface.fragments.WriteReviewPopup
import com.evviria.android.web_services.WebServiceHelper
import com.paytm.pgsdk.PaytmPGService
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MyBookingsTest : AppTest() {

    /**
     * Runs before every test, so each one starts from a logged-in user.
     */
    @Before
    fun login() {
        logIn()
    }

    // ---- J19 ----

    @Test
    fun bookingTabsListEachKindPullToRefreshReloadsAndEmptyListShowsEmptyText() {
        // Three bookings are made so that each tab has something to show: one stays pending, one
        // is cancelled with the same cancel call the app makes, and one is hired and then
        // completed on the backend.
        val pending = book(); val cancelled = book(); val completed = book()
        call(WebServiceHelper.cancelBookingCall(cancelled, "Changed my mind"))
        // completeBooking's result is asserted so that a setup step that did nothing fails here
        // rather than later as a confusing list mismatch.
        hire(completed); assertTrue(backend.completeBooking(completed))

        val home = bookingTab()
        // single() fails if Home holds no BookingFragment or more than one, so the pages below
        // always come from the one Booking tab.
        val booking = home.supportFragmentManager.fragments.filterIsInstance<BookingFragment>().single()
        val ongoing = page<BookingOngoingFragment>(booking); val past = page<BookingPastFragment>(booking)
        val upcoming = page<BookingUpcomingFragment>(booking)
        // Upcoming is only awaited until it stops refreshing, because at this point its list is
        // expected to stay hidden behind the empty text.
        waitUntil("the three lists") { listShown(ongoing) && listShown(past) && !refreshing(upcoming) }
        // Each row becomes one string through the View.invoke operator below: service name, price
        // and status joined by single spaces.
        assertEquals(listOf("Sofa Cleaning Rs. 499 Pending"), rows(ongoing).map { it(R.id.tv_service_name, R.id.tv_booking_price, R.id.tv_booking_status) })
        // Past is compared as a set, so the order of the cancelled and completed rows is not
        // checked.
        assertEquals(setOf("Sofa Cleaning Cancelled", "Sofa Cleaning Completed"), rows(past).map { it(R.id.tv_service_name, R.id.tv_booking_status) }.toSet())
        assertEmptyText(upcoming)

        // The provider is hired meanwhile: a pull on each list reloads it.
        hire(pending)
        // The pulls come after the hire, so each reload must pick up the booking's new status and
        // not a cached list.
        pull(ongoing); pull(upcoming)
        waitUntil("the reloads") { !refreshing(ongoing) && !refreshing(upcoming) }
        assertEmptyText(ongoing)
        assertEquals("Sofa Cleaning", rows(upcoming).single()(R.id.tv_service_name))
        // This confirms on the backend that hiring moved the booking from Pending to Booked, which
        // is why it left Ongoing and appeared in Upcoming.
        assertEquals("Booked", backend.state.booking(pending)!!.eBookingStatus)

        // A tap on a row that is being taken away opens nothing.
        val row = rows(upcoming).single()
        (list(upcoming).adapter as BaseRecyclerViewAdapter<*>).clear()
        // The adapter was cleared after this row was laid out, so the click lands on a view that
        // no longer has data behind it and must not start the detail screen.
        row.performClick()
        assertNull(shadowOf(home).nextStartedActivity)

        // Offline, a pull stops at once and shows the empty text.
        network(false)
        // Offline, each page's pull ends with refreshing already false, so the checks follow the
        // pull with no wait in between.
        for (page in listOf(ongoing, past, upcoming)) {
            pull(page)
            assertFalse(refreshing(page))
            assertEmptyText(page)
        }
    }

    // ---- J20 ----

    @Test
    fun bookingDetailShowsServiceDateSlotStatusAddressAndHiredProvider() {
        val id = book(); hire(id)
        // Tab 2 is Upcoming, where the hired booking is listed.
        val detail = openBooking(2)
        assertEquals("Booking Id: $id", text(detail, R.id.tv_booking_id))
        assertEquals("Sofa Cleaning", text(detail, R.id.tv_service_name))
        assertEquals("Booked", text(detail, R.id.tv_booking_status))
        // Locale.US fixes the digits and format of the expected date, so the check does not depend
        // on the machine's default locale.
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.time), text(detail, R.id.tv_booking_date))
        assertEquals(slot, text(detail, R.id.tv_booking_time))
        assertEquals("21 Residency Road, Bengaluru", text(detail, R.id.tv_booking_address))
        // 474 is the amount passed to the hire call in hire().
        assertEquals("474", text(detail, R.id.tv_estimate_budget))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.lay_provider).visibility)
        assertEquals("Ravi Kumar", text(detail, R.id.tv_user_name))
        assertEquals("Task By", text(detail, R.id.tv_task_by))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btn_cancel).visibility)
    }

    // ---- J21 ----

    @Test
    fun cancelAsksTheReasonRefusesNoneAndCancelsWithTheChosenOne() {
        val id = book(); hire(id)
        val detail = openBooking(2)
        detail.findViewById<View>(R.id.btn_cancel).performClick()
        // reasons() returns null until the popup and its view exist, so the ?. chain keeps the
        // wait false instead of throwing, until four reasons are listed.
        waitUntil("the reasons") { reasons(detail)?.adapter?.itemCount == 4 }
        // the check before the popup cancels nothing
        assertEquals("Booked", backend.state.booking(id)!!.eBookingStatus)

        val popup = detail.supportFragmentManager.findFragmentByTag("reasonPopup") as ReasonPopup
        // Continue with no reason chosen only shows a toast: the popup stays added and the booking
        // stays Booked.
        popup.view!!.findViewById<View>(R.id.btn_continue_reson).performClick()
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast())
        assertTrue(popup.isAdded)
        assertEquals("Booked", backend.state.booking(id)!!.eBookingStatus)

        val list = reasons(detail)!!
        // The reason row is found by its radio button's text, not by its position, so reordering
        // the reasons does not break the test.
        val row = rows(list).single { it(R.id.radio_cancel_reason) == "Found another provider" }
        row.findViewById<View>(R.id.radio_cancel_reason).performClick()
        popup.view!!.findViewById<View>(R.id.btn_continue_reson).performClick()
        waitUntil("the cancel") { ShadowToast.getTextOfLatestToast() == "Your booking has been cancelled" }
        // After a successful cancel the detail screen starts Home.
        assertEquals(HomeActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        val booking = backend.state.booking(id)!!
        // Status and reason are compared as one pair, so a failure shows both values.
        assertEquals("Cancelled" to "Found another provider", booking.eBookingStatus to booking.cancelReason)
    }

    // ---- J22 ----

    @Test
    fun reviewOfACompletedBookingNeedsRatingAndTextAndReachesTheProvidersReviews() {
        // The completed booking is listed under Past, which is tab 1.
        val id = book(); hire(id); assertTrue(backend.completeBooking(id))
        val detail = openBooking(1)
        // For a completed booking the label reads differently from a booked one.
        assertEquals("Task Completed By", text(detail, R.id.tv_task_by))
        detail.findViewById<View>(R.id.btn_write_review).performClick()
        // The sheet is found under the tag "SharePopupDialog"; the wait ends once that fragment is
        // added and its view has been created.
        waitUntil("the review sheet") { (detail.supportFragmentManager.findFragmentByTag("SharePopupDialog") as? Fragment)?.view != null }
        val sheet = (detail.supportFragmentManager.findFragmentByTag("SharePopupDialog") as WriteReviewPopup).view!!
        assertEquals("Ravi Kumar", (sheet.findViewById<TextView>(R.id.tv_user_name)).text.toString())

        sheet.findViewById<EditText>(R.id.et_review).setText("Careful and on time.")
        // Review text with no rating is refused with the rating message first.
        sheet.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = 4f
        // A rating with empty text is refused with the review message.
        sheet.findViewById<EditText>(R.id.et_review).setText("")
        sheet.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals("Please write a review", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt may have stored a review for provider "201".
        assertTrue(backend.state.providerReviews("201").none { it.iBookingId == id })

        sheet.findViewById<EditText>(R.id.et_review).setText("Careful and on time.")
        sheet.findViewById<View>(R.id.btn_continue).performClick()
        waitUntil("the review") { ShadowToast.getTextOfLatestToast() == "Thank you for your review" }
        val review = backend.state.providerReviews("201").single { it.iBookingId == id }
        // The rating is stored and printed as the float 4.0, followed by the text and the
        // reviewer's full name.
        assertEquals("4.0 Careful and on time. Asha Verma", "${review.iRatings} ${review.tReviewContent} ${review.vFullName}")
    }

    // ---- J23 ----

    @Test
    fun responsesListTheProvidersThatAnsweredTheBooking() {
        val id = book()
        // Only the answer from provider "203" at 520 is added here; the other two rows are
        // expected without any call from this test.
        assertTrue(backend.providerResponds(id, "203", "520"))
        val responses = openResponses(id)
        assertEquals(setOf("Ravi Kumar 474", "Anita Sharma 499", "Mohammed Irfan 520"),
            rows(responses.findViewById<RecyclerView>(R.id.rcv_responses)).map { it(R.id.tv_user_name, R.id.tv_amount) }.toSet())
    }

    // ---- J24 ----

    @Test
    fun hiredProvidersProfileShowsDetailsPhotosReviewsAndCallsOrChats() {
        val id = book(); hire(id)
        val detail = openBooking(2)
        // Tapping the hired provider's name opens that provider's profile.
        detail.findViewById<View>(R.id.tv_user_name).performClick()
        val profile = startedFrom(detail, WorkerProfileActivity::class.java)
        waitUntil("the profile") { text(profile, R.id.tv_provider_name) == "Ravi Kumar" }
        assertEquals("12 MG Road, Bengaluru", text(profile, R.id.tv_address))
        assertEquals("6 Year 4 Month", text(profile, R.id.tv_experience))
        assertEquals("24 times", text(profile, R.id.tv_hire_times))
        // The Hire button is hidden because this provider is already hired for the booking.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.btn_hired).visibility)
        assertEquals(2, profile.findViewById<RecyclerView>(R.id.rv_photos).adapter!!.itemCount)
        // Both lists are sorted, so the order of the reviews on screen is not checked.
        assertEquals(listOf("Priya N Sofa looks new again.", "Karan S Fixed the leak quickly.").sorted(),
            rows(profile.findViewById<RecyclerView>(R.id.rv_review)).map { it(R.id.tv_user_name, R.id.tv_review) }.sorted())

        profile.findViewById<View>(R.id.iv_call).performClick()
        val dial = shadowOf(profile).nextStartedActivity
        // Call opens the dialer with a tel: Uri and does not place the call.
        assertEquals(Intent.ACTION_DIAL to "tel:9810000201", dial.action to dial.data.toString())

        profile.findViewById<View>(R.id.iv_message).performClick()
        val chat = shadowOf(profile).nextStartedActivity
        assertEquals(ChatDetailActivity::class.java.name, chat.component!!.className)
        // The chat screen receives the booking id and provider "201" in its extras.
        assertEquals(id to "201", chat.getStringExtra("key_booking") to chat.getStringExtra("key_provider"))
    }

    // ---- J25 ----

    @Test
    fun hireWithAPromoCodePaysTheLowerAmountAndBooksTheProvider() {
        // The booking stays pending; here the hire happens through the app's summary and payment
        // screens.
        val id = book()
        val summary = openSummary(id)
        summary.findViewById<EditText>(R.id.etPromoCode).setText("FIRST10")
        summary.findViewById<View>(R.id.btn_contiue).performClick()
        // The promo code is checked before the payment screen starts, so the test waits for the
        // started activity instead of reading it at once.
        waitUntil("the payment screen") { shadowOf(summary).peekNextStartedActivity() != null }
        val payment = startedFrom(summary, PaymentActivity::class.java)
        // With the code, the payable amount is below the 474 that is paid without it, as shown in
        // the next test.
        assertEquals("Rs. 426.60", text(payment, R.id.tv_payable_amount))

        // Without this call, as in the next test, paying ends in the failure dialog and nobody is
        // hired.
        PaytmPGService.markNextTransactionPaid()
        payment.findViewById<View>(R.id.btn_pay).performClick()
        waitUntil("the confirmation") { shadowOf(payment).peekNextStartedActivity() != null }
        val done = startedFrom(payment, ConfirmationActivity::class.java)
        assertEquals(listOf("Ravi Kumar", "Sofa Cleaning", "Booking ID : $id"),
            listOf(text(done, R.id.tv_user_name), text(done, R.id.tv_service_name), text(done, R.id.tv_booking_id)))
        val b = backend.state.booking(id)!!
        // The backend records the provider, the reduced amount, the code and "Card" as the payment
        // type.
        assertEquals(listOf("Booked", "201", "426.60", "FIRST10", "Card"), listOf(b.eBookingStatus, b.iProviderId, b.vAmount, b.promocode, b.payment_type))
        assertTrue(b.vPaymentTransactionId.isNotEmpty())

        // The More button on the confirmation screen returns to Home.
        done.findViewById<View>(R.id.btn_more).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
    }

    @Test
    fun badPromoCodeIsRefusedAndAnUnpaidTransactionHiresNobody() {
        val id = book()
        val summary = openSummary(id)
        summary.findViewById<EditText>(R.id.etPromoCode).setText("NOPE")
        summary.findViewById<View>(R.id.btn_contiue).performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid promo code" }
        // An invalid code only shows a toast: no payment screen is started.
        assertEquals(null, shadowOf(summary).peekNextStartedActivity())

        // With the field emptied, Continue goes on without a promo check.
        summary.findViewById<EditText>(R.id.etPromoCode).setText("")
        summary.findViewById<View>(R.id.btn_contiue).performClick()
        val payment = startedFrom(summary, PaymentActivity::class.java)
        // With no code the full 474 is payable.
        assertEquals("Rs. 474", text(payment, R.id.tv_payable_amount))
        payment.findViewById<View>(R.id.btn_pay).performClick()
        // No paid transaction was marked, so the payment ends in an AlertDialog, which is awaited.
        waitUntil("the failure") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val failure = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Payment Transaction Failed", failure.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, shadowOf(payment).peekNextStartedActivity())
        val b = backend.state.booking(id)!!
        // The failed payment leaves the booking Pending, with no provider and no transaction id,
        // and no hire is recorded.
        assertEquals(listOf("Pending", "", ""), listOf(b.eBookingStatus, b.iProviderId, b.vPaymentTransactionId))
        assertTrue(backend.state.hires.isEmpty())
    }

    // ---- the way there ----


    private fun hire(id: String) = call(WebServiceHelper.getHireProviderCall(id, "201", "474", "Cash", "", "", ""))

    /**
     * The call runs synchronously on the test thread; !! fails on a missing body, and the server's
     * message becomes the assertion text, so a failed setup shows why.
     */
    private fun call(c: retrofit2.Call<com.evviria.android.web_services.BaseResponse>) {
        val body = c.execute().body()!!
        assertTrue(body.message, body.isSuccess)
    }

    /**
     * Each call builds a new Home and selects tab 1, the Booking tab.
     */
    private fun bookingTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.support.design.widget.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        return home
    }

    /**
     * reified lets filterIsInstance pick a page of the Booking tab by its type; single() fails
     * unless exactly one such page exists.
     */
    private inline fun <reified T : Fragment> page(booking: BookingFragment): T = booking.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** Opens the first row of a Booking tab (0 Ongoing, 1 Past, 2 Upcoming) and waits for the detail. */
    private fun openBooking(tab: Int): CurrentBookingActivity {
        val home = bookingTab()
        val booking = home.supportFragmentManager.fragments.filterIsInstance<BookingFragment>().single()
        booking.view!!.findViewById<android.support.design.widget.TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        // The page is matched by exact class, in the same tab order the doc comment gives.
        val page = booking.childFragmentManager.fragments.single {
            it.javaClass == listOf(BookingOngoingFragment::class.java, BookingPastFragment::class.java, BookingUpcomingFragment::class.java)[tab]
        }
        waitUntil("the list") { listShown(page) }
        // Only the first row is opened, so each test must make the booking it wants the first one
        // in that tab.
        rows(list(page)).first().performClick()
        val detail = startedFrom(home, CurrentBookingActivity::class.java)
        // bookingDetail becomes non-null once the detail screen has loaded the booking from the
        // server.
        waitUntil("the booking") { detail.bookingDetail != null }
        return detail
    }

    private fun openResponses(id: String): ResponsesActivity {
        // The pending booking is in Ongoing (tab 0); the assertion makes sure the opened booking
        // is the one asked for.
        val detail = openBooking(0)
        assertEquals(id, detail.bookingDetail!!.iBookingId)
        detail.findViewById<View>(R.id.btn_response).performClick()
        val responses = startedFrom(detail, ResponsesActivity::class.java)
        // Waits until at least one response row is listed.
        waitUntil("the responses") { responses.findViewById<RecyclerView>(R.id.rcv_responses).adapter!!.itemCount > 0 }
        return responses
    }

    private fun openProfile(responses: ResponsesActivity, name: String): WorkerProfileActivity {
        // single() fails if no row, or more than one, shows this name.
        rows(responses.findViewById<RecyclerView>(R.id.rcv_responses)).single { it(R.id.tv_user_name) == name }.performClick()
        return startedFrom(responses, WorkerProfileActivity::class.java)
    }

    private fun openSummary(id: String): SummaryActivity {
        val profile = openProfile(openResponses(id), "Ravi Kumar")
        profile.findViewById<View>(R.id.btn_hired).performClick()
        // Continue waits for the summary to arrive (the server holds its answer).
        val summary = synchronized(backend) {
            startedFrom(profile, SummaryActivity::class.java).also {
                it.findViewById<View>(R.id.btn_contiue).performClick()
                assertNull(shadowOf(it).nextStartedActivity)
            }
        }
        // Once the lock is released the summary loads; the service name shows that it has arrived.
        waitUntil("the summary") { text(summary, R.id.tv_service_name) == "Sofa Cleaning" }
        assertEquals("474", text(summary, R.id.tv_payable_amount))
        return summary
    }

    /**
     * Past uses rcv_past; Ongoing and Upcoming share the rcv_ongoing id.
     */
    private fun list(page: Fragment): RecyclerView = page.view!!.findViewById(if (page is BookingPastFragment) R.id.rcv_past else R.id.rcv_ongoing)
    private fun refreshing(page: Fragment) = page.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing
    /**
     * True only when loading has ended and the list is not hidden behind the empty text.
     */
    private fun listShown(page: Fragment) = !refreshing(page) && list(page).visibility == View.VISIBLE

    /**
     * The empty state means the list is gone and tv_no_data is visible with some text; the exact
     * wording is not checked.
     */
    private fun assertEmptyText(page: Fragment) {
        assertEquals(View.GONE, list(page).visibility)
        assertEquals(View.VISIBLE, page.view!!.findViewById<View>(R.id.tv_no_data).visibility)
        assertFalse(page.view!!.findViewById<TextView>(R.id.tv_no_data).text.isBlank())
    }

    /**
     * Delegates to the pull overload that takes the SwipeRefreshLayout.
     */
    private fun pull(page: Fragment) = pull(page.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_layout))

    private fun reasons(detail: CurrentBookingActivity): RecyclerView? =
        (detail.supportFragmentManager.findFragmentByTag("reasonPopup") as Fragment?)?.view?.findViewById(R.id.rcv_options)

    private fun rows(page: Fragment): List<View> = rows(list(page))

    /** The rows a list shows, laid out as on a 1080 px wide screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at a fixed size makes the RecyclerView create its row views
        // without a real window; the 6000 px height leaves room for every row in these short
        // lists, since only laid-out children are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts of these views of a row, space-separated. */
    private operator fun View.invoke(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text.toString() }

    /**
     * Reads a TextView's text from an activity.
     */
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
