/*
 * Drives the account journeys through real activities under Robolectric while the backend server
 * answers the app's network calls: start-up with a saved key, email login, sign-up, OTP
 * verification, password reset, Google and Facebook login, and logout. Each test builds activities
 * with setup(), acts on views through tap, type and fill, then waits through waitUntil or
 * waitStarted for answers that come back on the main looper. Assertions read both what the app
 * stored through Helper and what the server's state holds, where seedUser fetches the preloaded
 * account. The push token set on the shared FirebaseInstanceId is cleared after every test.
 */
package com.evviria.android

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evviria.android.user_interface.activities.ForgotPasswordActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.LoginActivity
import com.evviria.android.user_interface.activities.SignUpActivity
import com.evviria.android.user_interface.activities.SplashActivity
import com.evviria.android.user_interface.activities.VerifyMobileActivity
import com.evviria.android.utilities.FacebookLoginHelper
import com.evviria.android.utilities.Helper
import com.evviria.android.views.LocationAccessPopup
import com.evviria.android.web_services.WebServiceHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    /**
     * FirebaseInstanceId is one instance for the whole run, so a token left here would be sent by
     * the next test's splash.
     */
    @After
    fun dropPushToken() = FirebaseInstanceId.getInstance().setToken(null)

    // J2: a saved key logs in again on start: verified -> Home, unverified -> VerifyMobile.
    @Test
    fun savedKeyLogsInAgainAtStart() {
        // Location was granted on an earlier start, so the splash asks for nothing (the location-settings
        // check that follows is Play services' and never answers here).
        grantLocation()
        // The key comes from the server's login answer; the splash must keep this key, not make a
        // new one, as the check below shows.
        val key = logIn().vAuthKey!!
        // A token no earlier step used, so the last assertion of this block proves the splash sent
        // the current token to the server.
        FirebaseInstanceId.getInstance().setToken("push-token-2")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash opens its next screen only after the key check answers over the network,
        // hence the polling.
        waitStarted(splash, HomeActivity::class.java)
        // The splash closes itself once the next screen is open.
        assertTrue(splash.isFinishing)
        assertEquals(key, Helper.getAuthKey())
        assertEquals("push-token-2", seedUser().vDeviceToken)

        // Only the server's copy changes; the stored user reads "No" afterwards because the splash
        // saved the user the server sent back.
        seedUser().eIsMobileVarify = "No"
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitStarted(again, VerifyMobileActivity::class.java)
        assertEquals("No", Helper.getUser()!!.eIsMobileVarify)

        // A splash left while the key is checked (the server holds its answer) opens nothing and shows no
        // logout dialog afterwards.
        val left = synchronized(backend) { Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().get() }
        // Gives the held answer real time to arrive and be handled on the main looper after the
        // activity has stopped.
        runFor(500)
        assertNull(shadowOf(left).nextStartedActivity)
        // Only an AppCompat AlertDialog counts as the logout prompt here; other dialog types shown
        // earlier don't fail this check.
        assertFalse(ShadowDialog.getLatestDialog() is android.support.v7.app.AlertDialog)
        assertEquals("No", Helper.getUser()!!.eIsMobileVarify)
    }

    // J2: a key the server refuses -> logout dialog -> preferences cleared -> login (once).
    @Test
    fun refusedKeyAtStartLogsOut() {
        logIn()
        // Emptying the server's key list makes the saved key unknown, so the start-up check is
        // refused.
        seedUser().authKeys.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The prompt appears only after the network answer, so it is awaited rather than read at
        // once.
        waitUntil("logout dialog") { ShadowDialog.getLatestDialog() is android.support.v7.app.AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the logout's queued main-looper work before the stored state is read.
        idle()
        assertFalse(Helper.isLoggedIn())
        assertNull(Helper.getUser())

        // Logging out asks for location again; the user declines.
        val popup = ShadowDialog.getLatestDialog() as LocationAccessPopup
        popup.findViewById<View>(R.id.btn_dont_allow).performClick()
        idle()
        // startedFrom takes the one queued start and checks it is LoginActivity; the next line
        // fails if a second start was queued behind it.
        startedFrom(splash, LoginActivity::class.java)
        assertNull("the next screen opened twice", shadowOf(splash).nextStartedActivity)
    }

    // J3: email and password -> Home; the user and the key the server made are stored.
    @Test
    fun logInWithEmailAndPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // type only sets the text, so the screen's checks run when login is tapped, not while
        // typing.
        login.type(R.id.et_email, "asha@example.com")
        login.type(R.id.et_password, "secret123")
        login.tap(R.id.btn_login)
        waitStarted(login, HomeActivity::class.java)
        // Membership rather than equality: the stored key must be one of the keys the server holds
        // for the user.
        assertTrue(Helper.getAuthKey() in seedUser().authKeys)
        assertEquals("1", Helper.getUser()!!.iUserId)
    }

    // J3: the screen refuses an empty email and an empty password; the server refuses a wrong password.
    @Test
    fun logInRefusals() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.et_password, "secret123")
        login.tap(R.id.btn_login)
        // Screen checks show their toast synchronously on the click, so no waiting is needed,
        // unlike the server refusal below.
        assertEquals(login.getString(R.string.validation_email), ShadowToast.getTextOfLatestToast())

        login.type(R.id.et_email, "asha@example.com")
        login.type(R.id.et_password, "")
        login.tap(R.id.btn_login)
        assertEquals(login.getString(R.string.validation_password), ShadowToast.getTextOfLatestToast())

        login.type(R.id.et_password, "wrong-one")
        login.tap(R.id.btn_login)
        // The server's own message becomes the toast text, so the wait matches it literally.
        waitUntil("server refusal") { ShadowToast.getTextOfLatestToast() == "Invalid email or password" }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(Helper.isLoggedIn())
        // A refused login leaves no key on the server either.
        assertTrue(seedUser().authKeys.isEmpty())
    }

    // J4: sign up from the login screen -> VerifyMobile; the user exists on the server, an OTP was sent.
    @Test
    fun signUp() {
        val signUp = openSignUp()
        signUp.fill("Ravi", "Kumar", "ravi@example.com", "9123456780", "pass1234", "pass1234")
        signUp.tap(R.id.btn_signup)
        waitStarted(signUp, VerifyMobileActivity::class.java)
        // !! fails the test if sign-up didn't create the user; the list checks the typed fields, a
        // Normal login type and an unverified mobile.
        val user = backend.state.userByEmail("ravi@example.com")!!
        assertEquals(listOf("Ravi", "Kumar", "9123456780", "pass1234", "Normal", "No"),
            listOf(user.vFirstName, user.vLastName, user.vPhone, user.vPassword, user.eLoginType, user.eIsMobileVarify))
        assertTrue(Helper.getAuthKey() in user.authKeys)
        // The OTP must be in the newest outgoing message, which is how the user receives it.
        assertTrue(backend.state.outbox.last().contains(user.otp))
    }

    // J4: the checks of the sign-up screen, then the server refusing an email already registered.
    @Test
    fun signUpRefusals() {
        val signUp = openSignUp()
        // Each fill rewrites all six fields, so every attempt differs from a valid form in one
        // field only; here the email has no dot after its @.
        signUp.fill("Ravi", "Kumar", "ravi@example", "9123456780", "pass1234", "pass1234")
        signUp.tap(R.id.btn_signup)
        assertEquals(signUp.getString(R.string.validation_email), ShadowToast.getTextOfLatestToast())
        // Nine digits are refused; the ten-digit number used elsewhere passes.
        signUp.fill("Ravi", "Kumar", "ravi@example.com", "912345678", "pass1234", "pass1234")
        signUp.tap(R.id.btn_signup)
        assertEquals(signUp.getString(R.string.validation_phone), ShadowToast.getTextOfLatestToast())
        signUp.fill("Ravi", "Kumar", "ravi@example.com", "9123456780", "pass1234", "pass4321")
        signUp.tap(R.id.btn_signup)
        assertEquals(signUp.getString(R.string.validation_confirm_password), ShadowToast.getTextOfLatestToast())
        // The next refusal has the same text as this one, so the toast record is cleared;
        // otherwise the stale toast would satisfy the check.
        ShadowToast.reset()
        // A confirmation differing only in letter case is refused too, so the comparison is
        // case-sensitive.
        signUp.fill("Ravi", "Kumar", "ravi@example.com", "9123456780", "pass1234", "PASS1234")
        signUp.tap(R.id.btn_signup)
        assertEquals(signUp.getString(R.string.validation_confirm_password), ShadowToast.getTextOfLatestToast())

        // A valid form with the seeded account's email reaches the server, which refuses it.
        signUp.fill("Ravi", "Kumar", "asha@example.com", "9123456780", "pass1234", "pass1234")
        signUp.tap(R.id.btn_signup)
        waitUntil("server refusal") { ShadowToast.getTextOfLatestToast() == "This email is already registered" }
        assertNull(shadowOf(signUp).nextStartedActivity)
        // Still only the seeded account.
        assertEquals(1, backend.state.users.size)
    }

    // J5: an unverified user logs in -> VerifyMobile; a wrong OTP is refused, resend makes a new one, the right one -> Home.
    @Test
    fun verifyMobileWithOtp() {
        // Creates an unverified account through the app's own sign-up call, run synchronously on
        // the test thread with execute().
        WebServiceHelper.getSignupCall("Ravi", "Kumar", "ravi@example.com", "pass1234", "9123456780", "", "Normal").execute()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.et_email, "ravi@example.com")
        login.type(R.id.et_password, "pass1234")
        login.tap(R.id.btn_login)
        val verify = waitStarted(login, VerifyMobileActivity::class.java)
        val user = backend.state.userByEmail("ravi@example.com")!!

        // Two digits are refused on the screen before any network call.
        verify.type(R.id.otp_view, "12")
        verify.tap(R.id.btn_proceed)
        assertEquals(verify.getString(R.string.validation_otp), ShadowToast.getTextOfLatestToast())
        // Picks a code sure to differ from the current OTP, so the server must refuse it.
        verify.type(R.id.otp_view, if (user.otp == "1111") "2222" else "1111")
        verify.tap(R.id.btn_proceed)
        waitUntil("wrong OTP refused") { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }

        // Outbox size before resending, so exactly one new message can be counted.
        val sent = backend.state.outbox.size
        verify.tap(R.id.btn_resend)
        waitUntil("new OTP") { ShadowToast.getTextOfLatestToast() == "A new OTP was sent to your mobile number" }
        assertEquals(sent + 1, backend.state.outbox.size)
        // Uses the server's newest code, the one the resend produced.
        verify.type(R.id.otp_view, backend.lastOtp("ravi@example.com")!!)
        verify.tap(R.id.btn_proceed)
        waitStarted(verify, HomeActivity::class.java)
        // user is the server's record, so this shows the server marked the mobile verified; the
        // next line shows the app stored it too.
        assertEquals("Yes", user.eIsMobileVarify)
        assertEquals("Yes", Helper.getUser()!!.eIsMobileVarify)
    }

    // J6: forgot password: an unknown email is refused, a known one gets the server's message and a reset mail.
    @Test
    fun forgotPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(R.id.btn_forgot_password)
        val forgot = startedFrom(login, ForgotPasswordActivity::class.java)
        forgot.type(R.id.et_email, "nobody@example.com")
        forgot.tap(R.id.btn_proceed)
        waitUntil("unknown email refused") { ShadowToast.getTextOfLatestToast() == "No account found with this email" }
        // A refused email leaves the screen open for another try.
        assertFalse(forgot.isFinishing)

        forgot.type(R.id.et_email, "asha@example.com")
        forgot.tap(R.id.btn_proceed)
        waitUntil("reset sent") { ShadowToast.getTextOfLatestToast() == "A reset link was sent to your email" }
        assertTrue(forgot.isFinishing)
        // The reset mail carries the account's password token.
        assertTrue(backend.state.outbox.last().contains(seedUser().vPasswordToken))
    }

    // J7: Google sign-in with an id the server knows -> socialLogin -> Home.
    @Test
    fun googleLoginWithAKnownId() {
        // Gives the seeded account a Google id, so the social login finds an existing user.
        seedUser().vGoogleId = "g-100"
        val signUp = openSignUp()
        // The user backs out of Google's account screen: its result carries no data.
        signUp.tap(R.id.btn_google)
        // A cancelled result with null data must neither crash nor start a screen.
        shadowOf(signUp).receiveResult(shadowOf(signUp).nextStartedActivity, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(signUp).nextStartedActivity)

        signUp.tap(R.id.btn_google)
        val signIn = shadowOf(signUp).nextStartedActivity
        // Google's account screen is Play services'; its answer is the account it hands back.
        val account = GoogleSignInAccount.zaa("""{"id":"g-100","email":"asha@example.com","displayName":"Asha Verma",""" +
            """"expirationTime":"9999999999","obfuscatedIdentifier":"x","grantedScopes":[]}""")
        // The sign-in tap must have launched Play services' sign-in activity; its result is then
        // answered with the account above.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.component!!.className)
        shadowOf(signUp).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        waitStarted(signUp, HomeActivity::class.java)
        // The stored key was issued for the existing account, so no new account was made.
        assertTrue(Helper.getAuthKey() in seedUser().authKeys)
    }

    // J7: Facebook login with a new id -> sign-up prefilled, no password asked -> the user signs up with that id.
    @Test
    fun facebookLoginWithANewIdSignsUp() {
        val signUp = openSignUp()
        signUp.tap(R.id.btn_fb)
        assertEquals("com.facebook.FacebookActivity", shadowOf(signUp).nextStartedActivity.component!!.className)
        // Facebook's login page and its Graph request are outside; the helper gets the profile as the Graph answer gives it.
        val helper = SignUpActivity::class.java.getDeclaredField("mFacebookLoginHelper").apply { isAccessible = true }.get(signUp)
        // onGraphResult takes six strings: first name, last name, an empty third value, email,
        // gender and the Facebook id, in that order.
        FacebookLoginHelper::class.java.getDeclaredMethod("onGraphResult", *Array(6) { String::class.java }).apply { isAccessible = true }
            .invoke(helper, "Ravi", "Kumar", "", "ravi@example.com", "male", "fb-42")
        // The prefill arrives through the main looper, so the email field is polled rather than
        // read at once.
        waitUntil("prefilled sign-up") { signUp.findViewById<EditText>(R.id.et_email).text.toString() == "ravi@example.com" }
        assertEquals("Kumar", signUp.findViewById<EditText>(R.id.et_last_name).text.toString())
        // Hiding ll_normal_login is how the screen skips the password for a social sign-up.
        assertEquals(View.GONE, signUp.findViewById<View>(R.id.ll_normal_login).visibility)

        // Only the phone is left to type; the other fields came from the profile.
        signUp.type(R.id.et_phone, "9123456780")
        signUp.tap(R.id.btn_signup)
        waitStarted(signUp, VerifyMobileActivity::class.java)
        val user = backend.state.userByEmail("ravi@example.com")!!
        // Stored as a Facebook login with that id and an empty password.
        assertEquals(listOf("fb-42", "Facebook", ""), listOf(user.vFacebookId, user.eLoginType, user.vPassword))
    }

    // J8: log out from the Account tab: the server forgets the key, the app the user, and login shows.
    @Test
    fun logOutFromAccountTab() {
        val key = logIn().vAuthKey!!
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The Bookings page has a tab_layout of its own; the Home tabs sit next to the pager.
        val tabs = (home.findViewById<View>(R.id.view_pager).parent as ViewGroup).getChildAt(1) as TabLayout
        // Index 3 is the Account tab, which holds card_logout.
        tabs.getTabAt(3)!!.select()
        // Lets the tab switch create the Account page before its logout card is looked up.
        idle()
        home.tap(R.id.card_logout)
        waitStarted(home, LoginActivity::class.java)
        // The server no longer holds the key, so it can't be reused.
        assertFalse(key in seedUser().authKeys)
        assertFalse(Helper.isLoggedIn())
        assertNull(Helper.getUser())
    }

    /**
     * The account the server preloads; !! fails fast if it is missing.
     */
    private fun seedUser() = backend.state.userByEmail("asha@example.com")!!

    /**
     * Runs every task already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Grants both location permissions, so screens that check them go straight on.
     */
    private fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * performClick returns false when no click listener is set, so a tap on a dead view fails the
     * test.
     */
    private fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Sets all six sign-up fields on every call, so no value from an earlier attempt survives.
     */
    private fun Activity.fill(first: String, last: String, email: String, phone: String, password: String, confirm: String) {
        type(R.id.et_first_name, first); type(R.id.et_last_name, last); type(R.id.et_email, email)
        type(R.id.et_phone, phone); type(R.id.et_password, password); type(R.id.et_confirm_password, confirm)
    }

    /**
     * Reaches sign-up the way a user does, through the login screen's button.
     */
    private fun openSignUp(): SignUpActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(R.id.btn_signup)
        return startedFrom(login, SignUpActivity::class.java)
    }

    private fun <T : Activity> waitStarted(from: Activity, cls: Class<T>): T {
        // peek leaves the intent queued, so startedFrom can take and check it.
        waitUntil(cls.simpleName) { shadowOf(from).peekNextStartedActivity() != null }
        return startedFrom(from, cls)
    }
}
