/*
 * One backend server, started lazily on the port of the app's base_url so the app's own calls
 * reach it, is shared by all tests and reset before each one, together with the payment library
 * and process-wide state a run would otherwise carry over. Helpers then drive the app: waitUntil
 * and runFor pump the main looper while network answers arrive, and startedFrom turns a queued
 * intent into a running activity. logIn and book prepare state through the app's own web-service
 * calls instead of the screens.
 */
package com.evviria.android

import android.app.Activity
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.evviria.android.models.User
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.paytm.pgsdk.PaytmPGService
import com.squareup.picasso.PicassoProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Runs the app under Robolectric against the backend stand-in, on the port that base_url names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Lazy, so the server starts once per test process, the first time a test touches it.
         */
        val backend: BackendServer by lazy {
            // Only the port of base_url is used; the server listens there.
            val port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port
            BackendServer(port).start().also { it.verbose = false }
        }
    }

    @Before
    fun resetBackend() {
        backend.reset()
        PaytmPGService.reset()
        // An installed app always carries its signing certificate; SplashActivity logs its digest.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        // Android creates the manifest's content providers as the app starts (Picasso takes its
        // context from its own); Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The app's one shared progress dialog may still hold a dialog of an earlier test's activity.
        UiHelper::class.java.getDeclaredField("progress").apply { isAccessible = true }.set(null, null)
    }

    /** Lets the main looper run (network answers come back through it) until the condition holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // A fixed ten-second deadline; the condition is tested before each pump, so one already
        // true returns without running the looper.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping gives the network threads time to deliver answers between pumps.
            Thread.sleep(10)
        }
    }

    /** Lets the main looper run for [millis] of real time, so that late network answers are handled. */
    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // Unlike waitUntil it always runs the full time, for checks that something did not happen.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /** The activity that [from] started, checked to be of [cls], created and resumed as Android would. */
    fun <T : Activity> startedFrom(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the queue, so each start can be taken once.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from $from")
        assertEquals(cls.name, intent.component?.className)
        // A new activity is built from that intent and taken through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Computed once when the test instance is made, so book and the tests share one date.
     */
    val tomorrow: Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
    val slot = "10:00 AM - 12:00 PM"

    /** Posts a Sofa Cleaning request for tomorrow through the app's own booking call; the new booking's id. */
    fun book(): String {
        val answers = """[{"iQuestionId":"101","iOptionId":"1011"},{"iQuestionId":"102","iOptionId":"1021"}]"""
        // Locale.US keeps the digits ASCII whatever the default locale.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.time)
        // execute() runs the call synchronously on the test thread, bypassing the screens.
        val answer = WebServiceHelper.getBookingServiceCall("10", answers, "Yes", "21 Residency Road, Bengaluru", "12.9716", "77.5946",
            date, slot, "1", "Cash", "").execute().body()!!
        assertTrue(answer.message, answer.isSuccess)
        // The newest booking the server recorded is the one just made.
        return backend.state.bookings.last().iBookingId
    }

    /** Home's tab bar (the Bookings tab holds a TabLayout of its own under the same id, found first by id). */
    fun tabBar(home: HomeActivity) = (home.findViewById<View>(R.id.view_pager).parent as ViewGroup).getChildAt(1) as TabLayout

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** A pull on a list: SwipeRefreshLayout calls its listener at the end of the drag. */
    fun pull(swipe: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // The spinner is set showing first, as a real drag leaves it, before the listener runs.
        swipe.isRefreshing = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Takes the device's network away, or gives it back, as the app's network check sees it. */
    fun network(on: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) else null)

    /** The texts (or, where empty, the hints) that a view shows. */
    fun texts(view: View): List<String> = when {
        // A hidden or gone view contributes nothing, children included.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // An empty text falls back to the hint, and blank results are dropped, so each TextView
        // adds at most one entry.
        view is TextView -> listOf((view.text ?: "").ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /** Logs a user in through the app's own login call and stores it as LoginActivity does. */
    fun logIn(email: String = "asha@example.com", password: String = "secret123"): User {
        // The server's login answer, run synchronously; !! fails the test when the body is
        // missing.
        val user = WebServiceHelper.getLoginCall(email, password).execute().body()!!.user
        Helper.setUser(user)
        return user
    }
}
