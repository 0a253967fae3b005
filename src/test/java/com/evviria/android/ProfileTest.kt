/*
 * Robolectric tests of the Account tab: editing the profile, the settings screen with its push
 * switch, info pages, contact and change password, and inviting friends. Each test logs in, opens
 * Home on the Account tab, taps a card and follows the activity that starts. It checks the fields
 * on screen, the backend's stored user and, where the app keeps one, the local user from
 * Helper.getUser(). Screens from outside the app, such as the place picker and the image chooser,
 * are answered by feeding results back through Robolectric's shadows instead of running them.
 */
package com.evviria.android

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import backend.BackendServer
import com.evviria.android.user_interface.activities.ChangePasswordActivity
import com.evviria.android.user_interface.activities.ContactUsActivity
import com.evviria.android.user_interface.activities.EditProfileActivity
import com.evviria.android.user_interface.activities.GeneralsCAMSActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.SettingActivity
import com.evviria.android.user_interface.fragments.AccountFragment
import com.evviria.android.utilities.Helper
import com.evviria.android.web_services.WebServiceHelper
import com.google.android.libraries.places.compat.ui.PlacePicker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.util.Calendar

class ProfileTest : AppTest() {

    /** Android creates the app's content providers at start, Picasso's among them; Robolectric leaves that to the test. */
    @Test
    fun editProfileSavesNamesContactsGenderBirthDatePlaceAndPhoto() {
        // Login happens in each test here, since the class has no @Before method.
        logIn()
        val app = RuntimeEnvironment.getApplication()
        // The location, storage and camera permissions are granted beforehand, so the place and
        // photo pickers open with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val home = accountTab()
        home.tap(R.id.card_profile)
        val edit = startedFrom(home, EditProfileActivity::class.java)
        assertEquals("Asha", edit.text(R.id.et_first_name))
        edit.type(R.id.et_last_name, "Rao")
        edit.type(R.id.et_email, "asha.rao@example.com")
        edit.type(R.id.et_mobile_number, "9123456780")
        edit.type(R.id.et_apt_details, "Flat 7C")
        edit.findViewById<Spinner>(R.id.spinner_gender).setSelection(0) // Male

        edit.findViewById<View>(R.id.tv_dob).performClick()
        // The date picker opened by the click is the most recent dialog.
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        datePicker.updateDate(1992, Calendar.MARCH, 8)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the date-set callback, so the field is updated before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The screen shows dd-MM-yyyy; the backend stores yyyy-MM-dd, as checked below.
        assertEquals("08-03-1992", edit.text(R.id.tv_dob))

        // The place picker is Google's screen: it answers with the chosen place in the result's extras.
        edit.findViewById<View>(R.id.tv_location).performClick()
        val pickPlace = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pickPlace.action)
        shadowOf(edit).receiveResult(pickPlace, Activity.RESULT_OK, Intent().putExtra(PlacePicker.EXTRA_NAME, "Koramangala")
            .putExtra(PlacePicker.EXTRA_ADDRESS, "80 Feet Road, Koramangala, Bengaluru, ")
            .putExtra(PlacePicker.EXTRA_LATITUDE, 12.9352).putExtra(PlacePicker.EXTRA_LONGITUDE, 77.6245))
        // The address from the result is shown without its trailing ", ".
        assertEquals("80 Feet Road, Koramangala, Bengaluru", edit.text(R.id.tv_location))

        // The image picker opens the system's picker, which answers with the photo's content Uri.
        val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A42")
        // Registering the PNG bytes under the content Uri makes reading that Uri return them, so
        // the upload can be compared byte for byte.
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(BackendServer.PLACEHOLDER_PNG))
        edit.findViewById<View>(R.id.iv_profile).performClick()
        // Idling lets the click's work run, so the chooser intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val pickImage = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, pickImage.action)
        shadowOf(edit).receiveResult(pickImage, Activity.RESULT_OK, Intent().setData(photo))

        edit.findViewById<View>(R.id.btn_save).performClick()
        // A successful save finishes the edit screen, so isFinishing marks the server's reply.
        waitUntil("the saved profile") { edit.isFinishing }
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
        val u = backend.state.users.single()
        assertEquals(listOf("Asha", "Rao", "asha.rao@example.com", "9123456780", "Male", "1992-03-08", "80 Feet Road, Koramangala, Bengaluru", "Flat 7C", "12.9352", "77.6245"),
            listOf(u.vFirstName, u.vLastName, u.vEmail, u.vPhone, u.eGender, u.dDateofbirth, u.tAddress, u.aptname, u.vLatitude, u.vLongitude))
        // The upload is keyed by the image path without its "/uploads/" prefix, and must hold the
        // same bytes that were registered.
        assertArrayEquals(BackendServer.PLACEHOLDER_PNG, backend.state.uploads[u.vImage.removePrefix("/uploads/")])
        // The locally stored user is updated as well as the backend.
        assertEquals("asha.rao@example.com", Helper.getUser()!!.vEmail)

        // Reopening the screen shows that the saved values are loaded back, including the date in
        // display format.
        home.tap(R.id.card_profile)
        val again = startedFrom(home, EditProfileActivity::class.java)
        assertEquals(listOf("Rao", "asha.rao@example.com", "08-03-1992", "80 Feet Road, Koramangala, Bengaluru", "Male"),
            listOf(again.text(R.id.et_last_name), again.text(R.id.et_email), again.text(R.id.tv_dob), again.text(R.id.tv_location),
                again.findViewById<Spinner>(R.id.spinner_gender).selectedItem))
    }

    @Test
    fun editProfileRefusesAMissingNameOrABadEmailAndKeepsTheStoredPlaceWhenNoneIsPicked() {
        logIn()
        val home = accountTab()
        home.tap(R.id.card_profile)
        val edit = startedFrom(home, EditProfileActivity::class.java)

        edit.type(R.id.et_first_name, "")
        edit.findViewById<View>(R.id.btn_save).performClick()
        // An empty first name is refused with the message from the validation_firstname string
        // resource.
        assertEquals(edit.getString(R.string.validation_firstname), ShadowToast.getTextOfLatestToast())
        edit.type(R.id.et_first_name, "Asha")
        edit.type(R.id.et_email, "asha@example")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(edit.getString(R.string.validation_email), ShadowToast.getTextOfLatestToast())
        // After both refusals the screen stays open and the backend email is unchanged.
        assertFalse(edit.isFinishing)
        assertEquals("asha@example.com", backend.state.users.single().vEmail)

        // Saved without picking a place: the stored place stays as it was.
        edit.type(R.id.et_email, "asha@example.com")
        edit.type(R.id.et_last_name, "Rao")
        edit.findViewById<View>(R.id.btn_save).performClick()
        waitUntil("the saved profile") { edit.isFinishing }
        val u = backend.state.users.single()
        // Saving with no place picked keeps the address and coordinates the user already had.
        assertEquals(listOf("Rao", "21 Residency Road, Bengaluru", "12.9716", "77.5946"), listOf(u.vLastName, u.tAddress, u.vLatitude, u.vLongitude))
    }

    @Test
    fun settingsTurnPushOffAndOnAndOpenThePagesContactUsAndChangePassword() {
        logIn()
        val settings = openSettings()
        val push = settings.findViewById<CompoundButton>(R.id.switch_push)
        // Push starts on for the logged-in user.
        assertTrue(push.isChecked)
        settings.findViewById<View>(R.id.card_push).performClick()
        waitUntil("push off") { !push.isChecked }
        // Turning push off writes "0" both on the backend and in the local user.
        assertEquals(listOf("0", "0"), listOf(backend.state.users.single().ePushNotification, Helper.getUser()!!.ePushNotification))
        settings.findViewById<View>(R.id.card_push).performClick()
        waitUntil("push on") { push.isChecked }
        assertEquals(listOf("1", "1"), listOf(backend.state.users.single().ePushNotification, Helper.getUser()!!.ePushNotification))

        // The switch follows the server's answer: a refused change (the session was ended) leaves it on.
        backend.state.users.single().authKeys.clear()
        settings.findViewById<View>(R.id.card_push).performClick()
        // Waits until the latest dialog has closed, which marks the server's answer.
        waitUntil("the server's answer") { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(push.isChecked)
        assertEquals("1", backend.state.users.single().ePushNotification)

        // Each card opens GeneralsCAMSActivity for its page code; the title comes from a string
        // resource and the content must equal the stored HTML as rendered by Html.fromHtml.
        for ((card, code, title) in listOf(Triple(R.id.card_privacy_policy, "PRIVACY_POLICY", R.string.title_privacy_policy),
                Triple(R.id.card_about_us, "ABOUT_US", R.string.title_about_us))) {
            settings.findViewById<View>(card).performClick()
            val page = startedFrom(settings, GeneralsCAMSActivity::class.java)
            val content = page.findViewById<TextView>(R.id.tv_content)
            waitUntil(code) { content.text.isNotEmpty() }
            assertEquals(settings.getString(title), page.text(R.id.txt_header))
            assertEquals(Html.fromHtml(backend.state.pages.single { it.vCode == code }.tDescription).toString(), content.text.toString())
        }
        settings.findViewById<View>(R.id.card_contact_us).performClick()
        startedFrom(settings, ContactUsActivity::class.java)
        // The change password card is visible for this user.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.card_change_password).visibility)
        settings.findViewById<View>(R.id.card_change_password).performClick()
        startedFrom(settings, ChangePasswordActivity::class.java)
    }

    @Test
    fun changePasswordThenTheNewPasswordLogsIn() {
        logIn()
        val screen = openChangePassword()
        screen.type(R.id.et_old_password, "secret123")
        screen.type(R.id.et_new_password, "newsecret9")
        screen.type(R.id.et_confirm_password, "newsecret9")
        screen.findViewById<View>(R.id.btn_change).performClick()
        waitUntil("the changed password") { screen.isFinishing }
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        assertEquals("newsecret9", backend.state.users.single().vPassword)
        // Login calls made directly prove that the new password works and the old one no longer
        // does.
        assertTrue(WebServiceHelper.getLoginCall("asha@example.com", "newsecret9").execute().body()!!.isSuccess)
        assertFalse(WebServiceHelper.getLoginCall("asha@example.com", "secret123").execute().body()!!.isSuccess)
    }

    @Test
    fun changePasswordRefusesEmptyFieldsAMismatchAndAWrongCurrentPassword() {
        logIn()
        val screen = openChangePassword()
        val change = screen.findViewById<View>(R.id.btn_change)
        // With all fields empty, the first refusal concerns the current password.
        change.performClick()
        assertEquals("Invalid current password", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.et_old_password, "secret123")
        change.performClick()
        // The expected message is compared exactly as the app shows it.
        assertEquals("New password must be grater then 6 characters", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.et_new_password, "newsecret9")
        screen.type(R.id.et_confirm_password, "newsecret8")
        change.performClick()
        assertEquals("Confirm password mismatch", ShadowToast.getTextOfLatestToast())

        // A wrong current password passes the checks on screen and is refused by the server, so
        // the password on the backend stays as before.
        screen.type(R.id.et_old_password, "wrongpass1")
        screen.type(R.id.et_confirm_password, "newsecret9")
        change.performClick()
        waitUntil("the server's refusal") { ShadowToast.getTextOfLatestToast() == "Current password is incorrect" }
        assertFalse(screen.isFinishing)
        assertEquals("secret123", backend.state.users.single().vPassword)
    }

    @Test
    fun contactUsSendsTheMessageToSupport() {
        logIn()
        val home = accountTab()
        home.tap(R.id.card_emergency_contacts)
        val contact = startedFrom(home, ContactUsActivity::class.java)
        // The email field is prefilled with the user's email.
        assertEquals("asha@example.com", contact.text(R.id.et_email))
        contact.type(R.id.et_description, "The plumber left before finishing the job")
        contact.findViewById<View>(R.id.btn_send).performClick()
        waitUntil("the sent message") { contact.isFinishing }
        assertEquals("Thank you, we will get back to you soon", ShadowToast.getTextOfLatestToast())
        val sent = backend.state.contacts.single()
        assertEquals(listOf("asha@example.com", "The plumber left before finishing the job"), listOf(sent.vEmail, sent.tComment))
    }

    @Test
    fun contactUsRefusesABadEmailOrAnEmptyMessage() {
        logIn()
        val home = accountTab()
        home.tap(R.id.card_emergency_contacts)
        val contact = startedFrom(home, ContactUsActivity::class.java)
        contact.type(R.id.et_email, "asha@")
        contact.type(R.id.et_description, "Hello")
        contact.findViewById<View>(R.id.btn_send).performClick()
        // An invalid email is refused at once with a toast.
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast())

        contact.type(R.id.et_email, "asha@example.com")
        contact.type(R.id.et_description, "")
        contact.findViewById<View>(R.id.btn_send).performClick()
        // An empty message is refused, the screen stays open and no contact is stored.
        waitUntil("the server's refusal") { ShadowToast.getTextOfLatestToast() == "Please enter your message" }
        assertFalse(contact.isFinishing)
        assertTrue(backend.state.contacts.isEmpty())
    }

    @Test
    fun inviteFriendsSharesTheUsersNameAndTheStoreLink() {
        logIn()
        val home = accountTab()
        home.tap(R.id.card_invite_friends)
        // Invite Friends starts a plain-text send intent directly from Home.
        val share = shadowOf(home).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain"), listOf(share.action, share.type))
        // The shared text is the user's full name, the app name and a store link built from the
        // package name.
        assertEquals("Asha Verma has invited you to use ${home.getString(R.string.app_name)}\n" +
            "http://play.google.com/store/apps/details?id=${home.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Home after login, on its Account tab. */
    private fun accountTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Tab 3 is the Account tab.
        tabBar(home).getTabAt(3)!!.select()
        // Clearing the started activities means later reads see only the intents started by the
        // taps.
        shadowOf(home).clearNextStartedActivities()
        return home
    }

    /**
     * Finds the card in the single AccountFragment's view and clicks it.
     */
    private fun HomeActivity.tap(card: Int) =
        supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single().view!!.findViewById<View>(card).performClick()

    private fun openSettings(): SettingActivity {
        val home = accountTab()
        home.tap(R.id.card_settings)
        return startedFrom(home, SettingActivity::class.java)
    }

    /**
     * Reaches the change password screen through the settings screen, as a user would.
     */
    private fun openChangePassword(): ChangePasswordActivity {
        val settings = openSettings()
        settings.findViewById<View>(R.id.card_change_password).performClick()
        return startedFrom(settings, ChangePasswordActivity::class.java)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
