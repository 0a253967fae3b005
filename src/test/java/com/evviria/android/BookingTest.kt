/*
 * Drives the booking journey screen by screen as a logged-in user: service detail, intro,
 * questionnaire, share-contact sheet, location, booking details and payment, asserting both the
 * screens' refusals and what the server records. The private helpers mirror the user's steps in
 * order, each returning the next activity through startedFrom, so payment() builds the whole chain
 * in one call. Network answers are awaited with waitUntil, and RecyclerView rows with settle,
 * which advances the looper's clock so layout happens. Card payments go through PaytmPGService,
 * whose next transaction a test can mark paid, and backend.failing makes chosen server paths fail
 * for the retry checks.
 */
package com.evviria.android

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.evviria.android.models.ServiceModel
import com.evviria.android.user_interface.activities.AddLocationActivity
import com.evviria.android.user_interface.activities.AskLocationActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.PaymentNewActivity
import com.evviria.android.user_interface.activities.QuestionablePopupActivity
import com.evviria.android.user_interface.activities.QuestionarieActivity
import com.evviria.android.user_interface.activities.ServiceDetailActivity
import com.evviria.android.user_interface.fragments.QuestionaryFragment
import com.evviria.android.user_interface.fragments.SharePopupDialog
import com.evviria.android.utilities.LocationProviderHelper
import com.evviria.android.web_services.WebServiceHelper
import com.google.android.gms.location.LocationListener
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.google.gson.JsonParser
import com.paytm.pgsdk.PaytmPGService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

class BookingTest : AppTest() {

    @Before
    fun setUp() {
        // A stored login lets after-auth calls, such as booking, carry the user's key.
        logIn()
        // the place picker and the location lookup are allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // J15
    @Test
    fun questionnaireRefusesAPageWithNoAnswerThenAsksToShareContact() {
        // The questions fail to load: Next has no page to check and does nothing.
        backend.failing += "/beforeauth/getServiceQuestionnaire"
        // loaded = false skips waiting for the two pages, which never come.
        val failed = openQuestionnaire(loaded = false)
        // The load has ended once the progress dialog is no longer showing.
        waitUntil("the failed load") { ShadowDialog.getLatestDialog()?.isShowing == false }
        click(failed, R.id.btn_next)
        // No adapter was ever set, which is why Next had nothing to check.
        assertNull(failed.pagerAdapter)
        // Later loads in this test must succeed.
        backend.failing.clear()

        val q = openQuestionnaire()
        val refused = q.getString(R.string.validation_select_question)

        // Next on an unanswered page shows the refusal and stays on page one of two.
        click(q, R.id.btn_next)
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        assertEquals("1/2", q.findViewById<TextView>(R.id.tv_question_no).text.toString())
        // Picks the second option of the first page; indexes are adapter positions.
        answer(q, 0, 1)
        click(q, R.id.btn_next)
        assertEquals("2/2", q.findViewById<TextView>(R.id.tv_question_no).text.toString())
        // Page two refuses with the same text, so the old toast is cleared to keep this check
        // meaningful.
        ShadowToast.reset()
        click(q, R.id.btn_next)
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        // The share sheet opens only once the last page is answered.
        assertNull(q.supportFragmentManager.findFragmentByTag("SharePopupDialog"))

        answer(q, 1, 1)
        // Next on the answered last page opens the share sheet; choosing No is carried on to the
        // location screen.
        val ask = share(q, yes = false)
        assertEquals("No", ask.intent.getStringExtra("key_share_contact_details"))
        // Parsed JSON is compared, so spacing and key order don't matter, but the ids must be sent
        // as numbers.
        assertEquals(JsonParser().parse("""[{"iQuestionId":101,"iOptionId":1012},{"iQuestionId":102,"iOptionId":1022}]"""),
            JsonParser().parse(ask.intent.getStringExtra("key_questionaries")))
    }

    // J16
    @Test
    @Config(shadows = [KnownPlaceGeocoder::class])
    fun placeComesFromThePickerOrTheCurrentLocationAndIsRequired() {
        val ask = askLocation()
        val place = ask.findViewById<EditText>(R.id.et_select_location)

        // Continue with no place is refused and opens nothing.
        click(ask, R.id.btn_continue)
        assertEquals(ask.getString(R.string.validation_select_location), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(ask).peekNextStartedActivity())

        // Play services' fused location never answers here: hand a fix to the helper's own
        // LocationListener as Play services would (the geocoder is the device's, see KnownPlaceGeocoder).
        val listener = LocationProviderHelper::class.java.getDeclaredField("mLocationListener").apply { isAccessible = true }
        (listener.get(ask.locationHelper) as LocationListener).onLocationChanged(Location("fused").apply { latitude = 12.97; longitude = 77.59 })
        // The geocoder's address line, locality, admin area and country come out joined with ", ".
        assertEquals("1 MG Road, Bengaluru, Karnataka, India", place.text.toString())

        // the location-settings answer (Play services, request code 11) is no place
        shadowOf(ask).callOnActivityResult(LocationProviderHelper.REQUEST_LOCATION_SETTING, Activity.RESULT_OK, null)
        assertEquals("1 MG Road, Bengaluru, Karnataka, India", place.text.toString())

        // A picked address ending in ", " is shown with that ending trimmed, as the next line
        // expects.
        pickPlace(ask, "22 Park Street, Kolkata, ")
        assertEquals("22 Park Street, Kolkata", place.text.toString())
        ask.findViewById<EditText>(R.id.et_apartment_details).setText("Flat 4B")
        click(ask, R.id.btn_continue)
        val add = startedFrom(ask, AddLocationActivity::class.java)
        // The place fills the first address line, the apartment details the second.
        assertEquals("22 Park Street, Kolkata", add.findViewById<EditText>(R.id.et_address1).text.toString())
        assertEquals("Flat 4B", add.findViewById<EditText>(R.id.et_address2).text.toString())
        // Coordinates travel as strings of the picked doubles.
        assertEquals("22.55", add.intent.getStringExtra("key_latitude"))
        assertEquals("88.35", add.intent.getStringExtra("key_longitude"))
    }

    // J17
    @Test
    fun bookingDetailsNeedAddressAndSlotAndCarryTheChoices() {
        val add = addLocation()
        val budget = add.findViewById<Spinner>(R.id.sp_budget)
        // The budget spinner fills from a server answer; two prices are expected.
        waitUntil("prices") { budget.adapter?.count == 2 }
        assertEquals("300 - 500", budget.adapter.getItem(0).toString())
        assertEquals("Flat 4B", add.findViewById<EditText>(R.id.et_address2).text.toString())

        // A blank line is refused, so the check ignores whitespace.
        add.findViewById<EditText>(R.id.et_address1).setText(" ")
        click(add, R.id.btn_continue)
        assertEquals(add.getString(R.string.validation_address1), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.et_address1).setText("22 Park Street")
        // With an address but no slot, the slot check refuses next.
        click(add, R.id.btn_continue)
        assertEquals(add.getString(R.string.validation_time_slot), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(add).peekNextStartedActivity())

        val pay = fillDetails(add)
        // The address edited in fillDetails, not the picked one, is what goes on.
        assertEquals("22 Park Street, 2nd lane", pay.intent.getStringExtra("key_address"))
        assertEquals("Flat 4B", pay.intent.getStringExtra("key_address2"))
        assertEquals("Yes", pay.intent.getStringExtra("key_share_contact_details"))
        // The date travels as yyyy-MM-dd.
        assertEquals(tomorrow(), pay.intent.getStringExtra("key_selected_date"))
        assertEquals("10:00 AM - 12:00 PM", pay.intent.getStringExtra("key_selected_time"))
    }

    // J18, cash
    @Test
    fun cashBookingNeedsAPaymentTypeThenPostsTheUsersChoices() {
        val pay = payment(shareContact = false)
        // Continue before a payment type is chosen is refused.
        click(pay, R.id.btn_continue)
        assertEquals("Please select payment type", ShadowToast.getTextOfLatestToast())

        // Position 0 is the cash entry, as the booking's payment type below shows.
        choosePayment(pay, 0)
        click(pay, R.id.btn_continue)
        val done = waitForAlert("success dialog")
        assertEquals("Your request has been posted, providers will send you their quotes", message(done))
        // Confirming the success dialog sends the user Home.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("home") { shadowOf(pay).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }

        // single() also proves only one booking was posted.
        val b = backend.state.bookings.single()
        assertEquals("No", b.bShareContactDetails)
        // The second budget entry carries price id 2.
        assertEquals("2", b.iPriceId)
        assertEquals(tomorrow(), b.dBookingDate)
        assertEquals("10:00 AM - 12:00 PM", b.vPreferableTimeslot)
        // The stored address is the second line, a newline, then the first line.
        assertEquals("Flat 4B\n22 Park Street, 2nd lane", b.tAddress)
        // The text of the second option of each question.
        assertEquals(listOf("5 seater", "Leather"), b.questionAns.map { it.answer })
        // Cash carries no transaction id.
        assertEquals("Cash" to "", b.payment_type to b.vPaymentTransactionId)
        // The new booking is the only one listed as Ongoing.
        val list = WebServiceHelper.getBookingByTypeCall("Ongoing").execute().body()!!.data!!
        assertEquals(listOf(b.iBookingId), list.map { it.iBookingId })
    }

    // J18, card
    @Test
    fun cardPaymentBooksOnlyOncePaid() {
        val pay = payment(shareContact = true)
        // Position 1 is the card entry.
        choosePayment(pay, 1)
        // No transaction was marked paid, so the payment fails and nothing is booked.
        click(pay, R.id.btn_continue)
        val failed = waitForAlert("payment failure")
        assertEquals("Payment Transaction Failed", message(failed))
        assertTrue(backend.state.bookings.isEmpty())

        // the user pays this time: Retry starts a new order
        PaytmPGService.markNextTransactionPaid()
        // Retry starts a fresh order rather than reusing the failed one.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The failed dialog may still be the latest, so the wait demands a different one.
        val done = waitForAlert("success dialog") { it !== failed }
        assertEquals("Your request has been posted, providers will send you their quotes", message(done))
        // Exactly one of the orders was paid.
        val paidOrder = backend.state.orders.values.single { it.paid }
        val b = backend.state.bookings.single()
        assertEquals("Card", b.payment_type)
        // The booking records the gateway's id for the paid order.
        assertEquals(PaytmPGService.getPaidTransactionId(paidOrder.ORDER_ID), b.vPaymentTransactionId)
        assertEquals("Yes" to "2", b.bShareContactDetails to b.iPriceId)
    }

    // J18, card: a paid transaction whose status check or booking fails is checked and booked again, never paid again.
    @Test
    fun aPaidCardPaymentIsCheckedAndBookedAgainAfterAFailure() {
        val pay = payment(shareContact = true)
        choosePayment(pay, 1)
        // Marked before Continue, so the very first transaction is paid.
        PaytmPGService.markNextTransactionPaid()
        click(pay, R.id.btn_continue)
        // The gateway takes the payment; the network is lost before its answer is handled.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        // Runs main-looper tasks one at a time and stops as soon as the server has a paid order,
        // before the app handles the answer; the state is read under the backend's lock.
        while (synchronized(backend) { backend.state.orders.values.none { PaytmPGService.getPaidTransactionId(it.ORDER_ID) != null } }) {
            assertTrue("timed out waiting for the payment", System.currentTimeMillis() < end)
            // When nothing is queued, sleeping lets the network threads answer.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        // With the network gone, the app's next step after the payment reports no network.
        network(false)
        // Retry dialogs are told apart from others by their positive button's text.
        val retry = { it: AlertDialog -> it.getButton(DialogInterface.BUTTON_POSITIVE).text == "Retry" }
        val offline = waitForAlert("no network", retry)
        assertEquals(pay.getString(R.string.no_internet), message(offline))

        network(true)
        // The network is back, but the status check now fails.
        backend.failing += "/paytm/TxnStatus.php"
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A new Retry dialog, not the offline one.
        val statusFailed = waitForAlert("status check failed") { it !== offline && retry(it) }
        // The status check now passes; the booking call fails instead.
        backend.failing.clear(); backend.failing += "/afterauth/bookService"
        statusFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val bookingFailed = waitForAlert("booking failed") { it !== statusFailed && retry(it) }
        assertEquals(pay.getString(R.string.ws_failure), message(bookingFailed))
        // A failed booking call leaves no booking.
        assertTrue(backend.state.bookings.isEmpty())

        backend.failing.clear()
        // Every path works again, so this Retry checks the status and books.
        bookingFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val done = waitForAlert("success dialog") { it !== bookingFailed }
        assertEquals("Your request has been posted, providers will send you their quotes", message(done))
        // single(): one order across all retries, so the user paid once.
        val order = backend.state.orders.values.single()
        assertEquals(PaytmPGService.getPaidTransactionId(order.ORDER_ID), backend.state.bookings.single().vPaymentTransactionId)
    }

    // ---- the steps a user takes, in order ----

    private fun openQuestionnaire(loaded: Boolean = true): QuestionarieActivity {
        val app = RuntimeEnvironment.getApplication()
        // The detail screen gets its service in the key_service extra; only the id and name are
        // set.
        val intent = Intent(app, ServiceDetailActivity::class.java).putExtra("key_service", ServiceModel().apply { iServiceId = "10"; vName = "Sofa Cleaning" })
        val detail = Robolectric.buildActivity(ServiceDetailActivity::class.java, intent).setup().get()
        waitUntil("service detail") { detail.findViewById<TextView>(R.id.tv_service_name).text.toString() == "Sofa Cleaning" }
        click(detail, R.id.btn_booking)
        // Book opens an intro popup; its Start button opens the questionnaire.
        val intro = startedFrom(detail, QuestionablePopupActivity::class.java)
        click(intro, R.id.btn_start)
        val q = startedFrom(intro, QuestionarieActivity::class.java)
        // Two pages mean the questions have loaded.
        if (loaded) waitUntil("questions") { q.pagerAdapter?.count == 2 }
        return q
    }

    private fun answer(q: QuestionarieActivity, page: Int, option: Int) {
        // The page's fragment view must exist; !! fails if the pager hasn't created it.
        val options = (q.pagerAdapter!!.getFragment(page) as QuestionaryFragment).view!!.findViewById<RecyclerView>(R.id.rcv_question_options)
        // Rows exist only after a layout pass, so each try advances the clock first.
        waitUntil("options of page $page") { settle(); options.findViewHolderForAdapterPosition(option) != null }
        options.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
    }

    private fun share(q: QuestionarieActivity, yes: Boolean): AskLocationActivity {
        click(q, R.id.btn_next)
        // Lets the sheet's fragment attach so it can be found by tag.
        settle()
        val sheet = (q.supportFragmentManager.findFragmentByTag("SharePopupDialog") as SharePopupDialog).dialog!!
        sheet.findViewById<View>(if (yes) R.id.radio_yes else R.id.radio_no).performClick()
        sheet.findViewById<View>(R.id.btn_continue).performClick()
        return startedFrom(q, AskLocationActivity::class.java)
    }

    private fun askLocation(shareContact: Boolean = true): AskLocationActivity {
        val q = openQuestionnaire()
        // The second option on both pages, with Next between them.
        answer(q, 0, 1)
        click(q, R.id.btn_next)
        answer(q, 1, 1)
        // settle lets the location screen finish its start-up work.
        return share(q, shareContact).also { settle() }
    }

    /** The picker is Google's screen: its answer comes back as the activity result the Places stand-in reads. */
    private fun pickPlace(ask: AskLocationActivity, address: String) {
        // Tapping the place field opens the picker for a result.
        click(ask, R.id.et_select_location)
        // peek leaves the request queued until the drain below.
        val picker = shadowOf(ask).peekNextStartedActivityForResult().intent
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.action)
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(PlacePicker.EXTRA_NAME, "Home")
            .putExtra(PlacePicker.EXTRA_ADDRESS, address).putExtra(PlacePicker.EXTRA_LATITUDE, 22.55).putExtra(PlacePicker.EXTRA_LONGITUDE, 88.35))
        // Drains the picker intent from both started-activity queues, so the next startedFrom sees
        // what Continue opens, not the picker.
        shadowOf(ask).nextStartedActivityForResult
        shadowOf(ask).nextStartedActivity
    }

    private fun addLocation(shareContact: Boolean = true): AddLocationActivity {
        val ask = askLocation(shareContact)
        pickPlace(ask, "22 Park Street, Kolkata")
        ask.findViewById<EditText>(R.id.et_apartment_details).setText("Flat 4B")
        click(ask, R.id.btn_continue)
        return startedFrom(ask, AddLocationActivity::class.java)
    }

    private fun pickTomorrow(add: AddLocationActivity) {
        // Tapping the date field shows a DatePickerDialog, found as the latest dialog.
        click(add, R.id.et_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Tomorrow is computed afresh; the month is zero-based in both Calendar and the dialog, so
        // it passes through unchanged.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Booking details as a user fills them: edited address line, tomorrow, the second slot, the second budget. */
    private fun payment(shareContact: Boolean): PaymentNewActivity = fillDetails(addLocation(shareContact))

    private fun fillDetails(add: AddLocationActivity): PaymentNewActivity {
        val slots = add.findViewById<RecyclerView>(R.id.rv_time)
        waitUntil("prices") { add.findViewById<Spinner>(R.id.sp_budget).adapter?.count == 2 }
        add.findViewById<EditText>(R.id.et_address1).setText("22 Park Street, 2nd lane")
        pickTomorrow(add)
        // Tomorrow's slots come from the server; six rows, with row 1 laid out, are needed before
        // tapping.
        waitUntil("tomorrow's slots") { settle(); slots.adapter!!.itemCount == 6 && slots.findViewHolderForAdapterPosition(1) != null }
        // Row 1 is the second slot, the time the tests expect.
        slots.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        add.findViewById<Spinner>(R.id.sp_budget).setSelection(1)
        // The spinner's selection reaches the activity only on a later looper pass.
        waitUntil("budget") { settle(); add.selectedPrice?.id == "2" }
        click(add, R.id.btn_continue)
        return startedFrom(add, PaymentNewActivity::class.java)
    }

    private fun choosePayment(pay: PaymentNewActivity, position: Int) {
        val list = pay.findViewById<RecyclerView>(R.id.rv_payment)
        waitUntil("payment types") { settle(); list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun waitForAlert(what: String, matching: (AlertDialog) -> Boolean = { true }): AlertDialog {
        // Only a showing AppCompat AlertDialog that passes matching ends the wait; other dialog
        // kinds are ignored.
        waitUntil(what) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && matching(it) } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * The text sits in the platform's message view; !! fails if the dialog has none.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun click(activity: Activity, id: Int) {
        // Fails when the view has no click listener.
        assertTrue(activity.findViewById<View>(id).performClick())
    }

    /** Lets the main looper's clock run a little, so that layout passes (RecyclerView rows) happen. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Computed at each call, unlike AppTest's tomorrow field, which is fixed at construction.
     */
    private fun tomorrow() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
}

/** The device's geocoder (a network service this host lacks) answering for the fix the test hands in. */
@Implements(Geocoder::class)
class KnownPlaceGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOf(Address(Locale.US).apply {
        setAddressLine(0, "1 MG Road"); locality = "Bengaluru"; adminArea = "Karnataka"; countryName = "India"
    })
}
