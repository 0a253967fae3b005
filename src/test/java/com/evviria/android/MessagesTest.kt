/*
 * Robolectric tests cover chat with a hired provider, the notifications tab and screen, and pushes
 * handled by the app's FirebaseMessaging service, all against the test backend. Each test logs in
 * and makes a booking with book, then has the backend act for providers through providerMessage
 * and providerResponds, and checks both the screens and backend.state. Pushes are built as
 * RemoteMessage data maps, and chatPush derives one from the latest stored message. System
 * notifications are read back from the shadow NotificationManager, and their content intents are
 * replayed into HomeActivity the way a tap would. rows reads only the chat rows that are laid out.
 */
package com.evviria.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evviria.android.cloud_messaging.FirebaseMessaging
import com.evviria.android.user_interface.activities.ChatDetailActivity
import com.evviria.android.user_interface.activities.CurrentBookingActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.NotificationListActivity
import com.evviria.android.user_interface.activities.WorkerProfileActivity
import com.evviria.android.user_interface.fragments.NotificationFragment
import com.evviria.android.web_services.WebServiceHelper
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MessagesTest : AppTest() {

    /** Android creates the app's content providers at start, Picasso's among them; Robolectric leaves that to the test. */
    @Test
    fun chatWithTheHiredProviderShowsTheThreadAndSendsAMessage() {
        // The provider is hired with a blocking call straight to the web service, so provider 201
        // is attached before any screen opens.
        logIn()
        val bookingId = book()
        assertEquals(true, WebServiceHelper.getHireProviderCall(bookingId, "201", null, "Cash", "", "", "").execute().body()!!.isSuccess)
        // This message is the one the thread will show first.
        backend.providerMessage(bookingId, "201", "I will bring the steam cleaner")

        // The booking's screen, as the Bookings tab and the notifications open it.
        val booking = Robolectric.buildActivity(CurrentBookingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CurrentBookingActivity::class.java).putExtra("key_booking", bookingId)).setup().get()
        // The provider section is shown once the booking loads with its hired provider.
        waitUntil("the hired provider") { booking.findViewById<View>(R.id.lay_provider).visibility == View.VISIBLE }
        booking.findViewById<View>(R.id.tv_user_name).performClick()
        val profile = startedFrom(booking, WorkerProfileActivity::class.java)
        waitUntil("the provider's profile") { profile.findViewById<TextView>(R.id.tv_provider_name).text.toString() == "Ravi Kumar" }
        profile.findViewById<View>(R.id.iv_message).performClick()
        val chat = startedFrom(profile, ChatDetailActivity::class.java)
        // The single item is the provider's message sent before the chat opened.
        waitUntil("the thread") { chat.mAdapter.itemCount == 1 }
        assertEquals(listOf("I will bring the steam cleaner"), rows(chat))

        chat.findViewById<EditText>(R.id.et_message).setText("Please come by 10 am")
        chat.findViewById<View>(R.id.btn_send).performClick()
        waitUntil("the sent message") { chat.mAdapter.itemCount == 2 }
        assertEquals(listOf("I will bring the steam cleaner", "Please come by 10 am"), rows(chat))
        // A sent message clears the input field.
        assertEquals("", chat.findViewById<EditText>(R.id.et_message).text.toString())
        val sent = backend.state.messages.last()
        // The stored message is tied to the booking and provider and is marked as from the user.
        assertEquals(listOf(bookingId, "201", true, "Please come by 10 am"), listOf(sent.iBookingId, sent.iProviderId, sent.fromUser, sent.tMessage))

        // An empty message is refused on the screen and sends nothing.
        chat.findViewById<View>(R.id.btn_send).performClick()
        assertEquals(chat.getString(R.string.validation_message), ShadowToast.getTextOfLatestToast())
        // A full second of looper time would let any stray send reach the backend before the
        // counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, backend.state.messages.size)
        assertEquals(2, chat.mAdapter.itemCount)
    }

    @Test
    fun notificationsTabListsTheUsersNotificationsAndOneOpensItsBooking() {
        logIn()
        val bookingId = book()
        backend.providerMessage(bookingId, "202", "Is the sofa leather or fabric?")
        // Ids are compared as numbers, so "10" sorts before "9" and the newest notification comes
        // first.
        val expected = backend.state.notifications.filter { it.iUserId == "1" }.sortedByDescending { it.iNotificationId.toLong() }.map { it.tMessage }
        assertEquals(4, expected.size) // posted, two providers answered, a message

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The user looks in, leaves and comes back before the list arrives: it arrives once.
        tabBar(home).getTabAt(2)!!.select()
        tabBar(home).getTabAt(0)!!.select()
        tabBar(home).getTabAt(2)!!.select()
        val tab = home.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single().view!!
        val list = tab.findViewById<RecyclerView>(R.id.rcv_messages)
        waitUntil("the notifications") { list.adapter!!.itemCount == expected.size }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // lets the list lay out its rows
        // After the rows are laid out the count still matches, so the repeated visit did not add
        // the list twice.
        assertEquals(expected.size, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        // Only laid-out children are read, so shown may be shorter than expected.
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_description).text.toString() }
        assertTrue(shown.isNotEmpty())
        assertEquals(expected.take(shown.size), shown) // newest first, as many as the screen holds

        // Clearing drops any activity started earlier, so the next one is the click's.
        shadowOf(home).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        val booking = startedFrom(home, CurrentBookingActivity::class.java)
        waitUntil("the booking") { booking.findViewById<TextView>(R.id.tv_booking_id).text.toString() == "Booking Id: $bookingId" }
        assertEquals("Sofa Cleaning", booking.findViewById<TextView>(R.id.tv_service_name).text.toString())

        // Offline, a pull on the tab, or on the notifications screen, stops at once and shows the empty text.
        val screen = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get().window.decorView
        waitUntil("the notifications screen") { screen.findViewById<RecyclerView>(R.id.rcv_notifications).adapter!!.itemCount == expected.size }
        network(false)
        for ((root, listId) in listOf(tab to R.id.rcv_messages, screen to R.id.rcv_notifications)) {
            val swipe = root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
            // Each pull, made while offline, must end its refresh at once and swap the list for
            // the empty text.
            pull(swipe)
            assertFalse(swipe.isRefreshing)
            assertEquals(View.GONE, root.findViewById<View>(listId).visibility)
            assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_no_data).visibility)
        }
    }

    @Test
    fun aChatPushOpensTheChatFromItsNotificationAndGoesStraightIntoTheOpenChat() {
        logIn()
        val bookingId = book()
        // The service is created directly and its onMessageReceived is called by hand.
        val service = Robolectric.buildService(FirebaseMessaging::class.java).create().get()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // No screen is open: the push becomes a system notification.
        backend.providerMessage(bookingId, "201", "Can I come at 9?")
        // With no chat screen open, the push posts a system notification titled with the
        // provider's name.
        service.onMessageReceived(chatPush())
        val shown = notifications.allNotifications.single()
        assertEquals("Ravi Kumar", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Can I come at 9?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The notification's saved intent, replayed into HomeActivity, makes home start the chat.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        val chat = startedFrom(home, ChatDetailActivity::class.java)
        waitUntil("the thread") { chat.mAdapter.itemCount == 1 }
        assertEquals(listOf("Can I come at 9?"), rows(chat))

        // With that chat open, the next message of its thread goes into it, not to a notification.
        backend.providerMessage(bookingId, "201", "On my way")
        // The second push for the open thread is added to the chat and posts no notification, so
        // the count stays at 1.
        service.onMessageReceived(chatPush())
        assertEquals(listOf("Can I come at 9?", "On my way"), rows(chat))
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun aBookingPushOpensItsBookingFromTheNotification() {
        logIn()
        val bookingId = book()
        // Provider 203's response with 650 adds a stored notification, and its fields form the
        // push.
        backend.providerResponds(bookingId, "203", "650")
        val news = backend.state.notifications.last()
        Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(
            "type" to news.vMessageType, "title" to "New response", "message" to news.tMessage, "notification_data" to news.tNotificationJson)))

        val shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(news.tMessage, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The controller is kept so the same home can be recreated later.
        val opened = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        val booking = startedFrom(opened.get(), CurrentBookingActivity::class.java)
        waitUntil("the booking") { booking.findViewById<TextView>(R.id.tv_booking_id).text.toString() == "Booking Id: $bookingId" }
        // The booking reads Pending although a provider has answered.
        assertEquals("Pending", booking.findViewById<TextView>(R.id.tv_booking_status).text.toString())

        // Home made again (the device turned) does not open the booking again.
        opened.recreate()
        assertNull(shadowOf(opened.get()).nextStartedActivity)
    }


    /** The push the server sends for the provider's latest chat message. */
    private fun chatPush(): RemoteMessage {
        // The push describes the last stored message and its provider.
        val m = backend.state.messages.last()
        val provider = backend.state.provider(m.iProviderId)!!
        // The keys mirror the server's chat payload; the image path loses its leading slash after
        // baseUrl, just as the video path does.
        val data = mapOf("booking_id" to m.iBookingId, "provider_id" to m.iProviderId, "iMessageId" to m.iMessageId,
            "tMessage" to m.tMessage, "provider_name" to provider.vFullName, "eMessageMode" to "Provider", "eMessageStatus" to "Sent",
            "image_url" to backend.baseUrl + provider.vImage.removePrefix("/"), "dAddedDate" to m.dAddedDate)
        // The type is "chat" here, while the booking push takes its type from the stored
        // notification.
        return RemoteMessage(mapOf("type" to "chat", "title" to provider.vFullName, "message" to m.tMessage, "notification_data" to Gson().toJson(data)))
    }

    /** The messages the chat screen shows, top to bottom, once it has laid out its rows. */
    private fun rows(chat: ChatDetailActivity): List<String> {
        // Idling first lets newly added messages lay out; only rows on screen are read, which is
        // enough for the short threads here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = chat.findViewById<RecyclerView>(R.id.rcv_messages)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_message).text.toString() }
    }
}
