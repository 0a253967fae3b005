/*
 * Robolectric tests drive the home tab and the screens it opens (categories, all services, search,
 * service detail with videos and booking, and the location title) against the test backend. Most
 * tests start from openHome, which logs in, builds HomeActivity and waits until the services list
 * has rows, so the checks read fully loaded lists. rows reads a RecyclerView by scrolling to each
 * adapter position and idling the main looper, so off-screen rows get bound and are recorded in
 * list order. row returns one laid-out row so it can be clicked. Code run inside
 * synchronized(backend) acts while the server holds its answer, so a test can act before a load
 * completes.
 */
package com.evviria.android

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import backend.VideoRec
import com.evviria.android.models.Category
import com.evviria.android.models.ServiceDetail
import com.evviria.android.models.ServiceModel
import com.evviria.android.user_interface.activities.AllServicesActivity
import com.evviria.android.user_interface.activities.CategoryActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.QuestionablePopupActivity
import com.evviria.android.user_interface.activities.SearchServiceActivity
import com.evviria.android.user_interface.activities.ServiceDetailActivity
import com.evviria.android.user_interface.activities.VideoPlayerActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.BaseRecyclerViewAdapter
import com.evviria.android.user_interface.fragments.HomeFragment
import com.evviria.android.utilities.Helper
import com.evviria.android.views.LocationAccessPopup
import com.google.android.gms.location.LocationListener
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    @Test
    fun homeTabShowsBannersCategoriesRecommendedAndServicesFromGetHome() {
        val (_, fragment) = openHome()

        // Only the banner count is checked; each other list is compared by its rows' texts, which
        // rows joins with spaces, so a service row reads as its name followed by its price.
        assertEquals(2, rows(fragment.view, R.id.rvbanner).size)
        assertEquals(listOf("Cleaning", "Appliance Repair", "Plumbing", "Electrical"), rows(fragment.view, R.id.rcv_categories))
        assertEquals(listOf("Sofa Cleaning", "AC Service and Repair", "Washing Machine Repair", "Bathroom Fitting"),
            rows(fragment.view, R.id.rcv_recomended))
        assertEquals(listOf("Sofa Cleaning Rs. 499", "Deep Home Cleaning Rs. 2499", "AC Service and Repair Rs. 599",
            "Tap and Leak Repair Rs. 249", "Fan and Light Installation Rs. 199"), rows(fragment.view, R.id.rcv_services))
        // No location fix has arrived, so the toolbar keeps its default title.
        assertEquals("Set Location", fragment.txtTitle!!.text.toString())
        // The home load left no toast behind.
        assertNull(ShadowToast.getTextOfLatestToast())

        // A row bound again to an item with no image shows the placeholder, not the picture it had.
        for ((listId, imageId) in listOf(R.id.rcv_categories to R.id.iv_category, R.id.rcv_recomended to R.id.iv_service, R.id.rcv_services to R.id.ivservice)) {
            // Each pair is a list and the image view in its rows; the first row gets a 4x4 bitmap
            // so a rebind that leaves the view alone would show that bitmap, not the placeholder.
            val list = fragment.view!!.findViewById<RecyclerView>(listId)
            val holder = list.getChildViewHolder(row(fragment.view, listId, 0))
            val image = holder.itemView.findViewById<ImageView>(imageId)
            image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
            // The first item is cleared in place; items that are neither Category nor ServiceModel
            // keep their image.
            when (val item = (list.adapter as BaseRecyclerViewAdapter<*>).mArrayList!![0]) {
                is Category -> item.vImage = ""
                is ServiceModel -> item.vImage = ""
            }
            list.adapter!!.bindViewHolder(holder, 0)
            assertEquals(R.drawable.ic_placeholder, shadowOf(image.drawable).createdFromResId)
        }

        // Home left before its load fails (the server holds its answer) shows nothing afterwards.
        backend.failing += "/beforeauth/getHome"
        // The activity is set up, paused, stopped and destroyed while the server holds getHome, so
        // the failing answer can only arrive after destroy.
        synchronized(backend) { Robolectric.buildActivity(HomeActivity::class.java).setup().pause().stop().destroy() }
        // runFor lets the held failure be delivered; no assert follows, so the test passes as long
        // as handling the failure on the destroyed screen throws nothing.
        runFor(500)
    }

    @Test
    fun allCategoriesThenACategoryListsItsServices() {
        val (home, fragment) = openHome()
        fragment.view!!.findViewById<View>(R.id.btn_category_all).performClick()
        // startedFrom yields the CategoryActivity that the See-all click started from home.
        val categories = startedFrom(home, CategoryActivity::class.java)
        assertEquals("Categories", title(categories))
        assertEquals(listOf("Cleaning", "Appliance Repair", "Plumbing", "Electrical"), rows(categories.window.decorView, R.id.rv_category))

        // Position 2 is Plumbing in the list just checked.
        row(categories.window.decorView, R.id.rv_category, 2).performClick()
        val services = startedFrom(categories, AllServicesActivity::class.java)
        // The category's services load after the screen starts, so the test polls until rows
        // appear.
        waitUntil("the plumbing services") { rows(services.window.decorView, R.id.rv_all_service).isNotEmpty() }
        assertEquals("Plumbing", title(services))
        assertEquals(listOf("Tap and Leak Repair", "Bathroom Fitting"), rows(services.window.decorView, R.id.rv_all_service))
    }

    @Test
    fun seeAllServicesListsTheHomeServicesAndOpensOne() {
        val (home, fragment) = openHome()
        fragment.view!!.findViewById<View>(R.id.btn_see_all_service).performClick()
        // These rows show names only, unlike the home list, which adds prices.
        val all = startedFrom(home, AllServicesActivity::class.java)
        assertEquals("All Services", title(all))
        assertEquals(listOf("Sofa Cleaning", "Deep Home Cleaning", "AC Service and Repair", "Tap and Leak Repair", "Fan and Light Installation"),
            rows(all.window.decorView, R.id.rv_all_service))

        // A service with no videos keeps the video list hidden.
        row(all.window.decorView, R.id.rv_all_service, 1).performClick()
        // Position 1 is Deep Home Cleaning, a service with no videos.
        val detail = startedFrom(all, ServiceDetailActivity::class.java)
        // The detail fills in after its load, so the name is polled first.
        waitUntil("the service detail") { detail.findViewById<TextView>(R.id.tv_service_name).text.isNotEmpty() }
        assertEquals("Deep Home Cleaning", detail.findViewById<TextView>(R.id.tv_service_name).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_video_label).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.rv_video).visibility)
    }

    @Test
    fun searchShowsMatchesRefusesAnEmptyKeywordAndShowsNothingForNoMatch() {
        val (home, fragment) = openHome()
        fragment.view!!.findViewById<View>(R.id.tv_search_service).performClick()
        val search = startedFrom(home, SearchServiceActivity::class.java)
        val field = search.findViewById<EditText>(R.id.et_search)
        val list = search.window.decorView

        // The search starts from the text change alone; no editor action is sent for it.
        field.setText("clean")
        waitUntil("the matches") { rows(list, R.id.rcv_services).isNotEmpty() }
        assertEquals(listOf("Sofa Cleaning", "Deep Home Cleaning"), rows(list, R.id.rcv_services))

        field.setText("  ")
        // A blank keyword with the search action is refused with a toast and leaves the list
        // empty.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Please enter a keyword to search", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), rows(list, R.id.rcv_services))

        // After the reset, the latest toast can only come from the piano search.
        ShadowToast.reset()
        field.setText("piano")
        waitUntil("the answer for piano") { ShadowToast.getTextOfLatestToast() == "No services found" }
        assertEquals(emptyList<String>(), rows(list, R.id.rcv_services))
    }

    @Test
    fun serviceDetailShowsItsPartsPlaysAVideoAndBooks() {
        // Service 10 (Sofa Cleaning, the first home service) gets an uploaded video before home
        // loads, giving it two video rows.
        backend.state.service("10")!!.videos.add(VideoRec("9", "How we clean", "upload", "/uploads/sofa.mp4"))
        val (home, fragment) = openHome()
        row(fragment.view, R.id.rcv_services, 0).performClick()
        // Booking waits for the service to arrive (the server holds its answer).
        val detail = synchronized(backend) {
            startedFrom(home, ServiceDetailActivity::class.java).also {
                it.findViewById<View>(R.id.btn_booking).performClick()
                assertNull(shadowOf(it).peekNextStartedActivity())
            }
        }
        val screen = detail.window.decorView
        waitUntil("the service detail") { detail.findViewById<TextView>(R.id.tv_service_name).text.isNotEmpty() }

        assertEquals("Sofa Cleaning", detail.findViewById<TextView>(R.id.tv_service_name).text.toString())
        assertEquals("Rs. 499", detail.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tv_service_desc).text.contains("Stain treatment included"))
        // Each detail row is its label and value joined by a space.
        assertEquals(listOf("Duration 2 hrs", "Team 2 cleaners"), rows(screen, R.id.rv_detail))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_video_label).visibility)
        assertEquals(2, rows(screen, R.id.rv_video).size)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tv_review_label).visibility)
        assertEquals(listOf("Rahul D Good work, came on time.", "Priya N Sofa looks new again."), rows(screen, R.id.rv_review_detail))
        // With these two reviews, View more stays hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_view_more).visibility)

        // The photo opens nothing; the uploaded video opens the player with its address.
        row(screen, R.id.rv_video, 0).performClick()
        assertNull(shadowOf(detail).peekNextStartedActivity())
        row(screen, R.id.rv_video, 1).performClick()
        val player = startedFrom(detail, VideoPlayerActivity::class.java)
        // The stored path's leading slash is dropped after baseUrl, so "/uploads/sofa.mp4" plays
        // as baseUrl + "uploads/sofa.mp4".
        assertEquals(backend.baseUrl + "uploads/sofa.mp4", shadowOf(player.findViewById<VideoView>(R.id.video_view)).videoURIString)

        detail.findViewById<View>(R.id.btn_booking).performClick()
        // Now that the detail has arrived, booking starts a popup carrying the ServiceDetail under
        // key_service.
        val book = shadowOf(detail).nextStartedActivity
        assertEquals(QuestionablePopupActivity::class.java.name, book.component!!.className)
        assertEquals("10", book.getParcelableExtra<ServiceDetail>("key_service")!!.iServiceId)
    }

    /**
     * GeocoderAnswer replaces Geocoder so every instance the app makes answers with the same
     * addresses.
     */
    @Test
    @Config(shadows = [GeocoderAnswer::class])
    fun homeToolbarShowsTheGeocodedAreaOfTheCurrentLocation() {
        // Location permission was granted at the start (see StartTest), so the home asks Play services at once.
        shadowOf(RuntimeEnvironment.getApplication() as Application)
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The title is built from locality, admin area and country, joined by ", "; the street
        // line does not appear in it.
        GeocoderAnswer.addresses = listOf(Address(Locale.US).apply {
            setAddressLine(0, "21 Residency Road"); locality = "Bengaluru"; adminArea = "Karnataka"; countryName = "India" })
        val (_, fragment) = openHome()
        assertEquals("Set Location", fragment.txtTitle!!.text.toString())

        // Play services' fused location never answers on this host: hand the fix to the listener
        // the app registered with it, as Play services would.
        val helper = field(fragment, "locationProviderHelper")!!
        // The listener is read by reflection from the helper that the fragment made once
        // permission was granted.
        val listener = field(helper, "mLocationListener") as LocationListener
        listener.onLocationChanged(Location("fused").apply { latitude = 12.9716; longitude = 77.5946 })
        // Idling runs what the fix queued on the main looper before the title is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Bengaluru, Karnataka, India", fragment.txtTitle!!.text.toString())
        // Once a location is shown, the title no longer takes clicks.
        assertFalse(fragment.txtTitle!!.isEnabled)
        // The fix is stored as strings under key_latitude and key_longitude, with the same digits
        // it was given.
        assertEquals("12.9716", Helper.getStringValue("key_latitude"))
        assertEquals("77.5946", Helper.getStringValue("key_longitude"))
    }

    @Test
    fun withoutLocationPermissionTheToolbarTitleAsksForIt() {
        val (_, fragment) = openHome()
        // Without the permission, no location helper is made.
        assertNull(field(fragment, "locationProviderHelper"))
        fragment.txtTitle!!.performClick()
        // The title click shows the location access popup as a dialog.
        val popup = ShadowDialog.getLatestDialog() as LocationAccessPopup
        assertTrue(popup.isShowing)
        popup.findViewById<View>(R.id.btn_dont_allow).performClick()
        assertFalse(popup.isShowing)
        assertEquals("Set Location", fragment.txtTitle!!.text.toString())
        // Declining closes the popup and still makes no helper.
        assertNull(field(fragment, "locationProviderHelper"))
    }

    /** Geocoder's answer: the stock shadow keeps its addresses per instance, and the app makes a new Geocoder for each fix. */
    @Implements(Geocoder::class)
    class GeocoderAnswer {
        /**
         * The list lives in the companion object, so it is shared by every shadowed Geocoder and
         * stays set until a test changes it; it is empty at start.
         */
        companion object { var addresses: List<Address> = emptyList() }

        /**
         * take caps the answer, so with one stored address a request for 5 returns 1 and a request
         * for 0 returns none.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
    }

    private fun openHome(): Pair<HomeActivity, HomeFragment> {
        // Every test that calls openHome begins logged in.
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // single fails the test if HomeActivity holds no HomeFragment or more than one.
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The services list is treated as the last part of the home to fill.
        waitUntil("the home lists") { rows(fragment.view, R.id.rcv_services).isNotEmpty() }
        return home to fragment
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class and throws
     * NoSuchFieldException when the name is absent.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /**
     * Screens started from home show their title in txt_header.
     */
    private fun title(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.txt_header).text.toString()

    /** The rows a list shows, each as its visible texts, scrolling through it as a user would. */
    private fun rows(root: View?, id: Int): List<String> {
        // The list ids are looked up under the given root, which is a fragment view or an
        // activity's decor view.
        val list = root!!.findViewById<RecyclerView>(id)
        // Rows are keyed by adapter position, so a row seen on several scrolls is stored once and
        // values come out in list order.
        val seen = sortedMapOf<Int, String>()
        // The first idle lets pending adapter updates land before itemCount is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            // Each scroll needs 100 ms of looper time before its rows are laid out and bound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            for (i in 0 until list.childCount) {
                val child = list.getChildAt(i)
                // A child that has no adapter position (-1) is skipped; for 5 items with 3 on
                // screen, positions 0 to 2 are recorded first and 3 and 4 as the scrolls reach
                // them.
                val at = list.getChildAdapterPosition(child)
                if (at >= 0) seen[at] = texts(child).joinToString(" ")
            }
        }
        return seen.values.toList()
    }

    private fun row(root: View?, id: Int, position: Int): View {
        val list = root!!.findViewById<RecyclerView>(id)
        // Scrolling first makes sure the row has a view holder; the !! fails the test if it still
        // has none after 100 ms.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
