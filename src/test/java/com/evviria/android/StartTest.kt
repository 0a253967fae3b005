/*
 * Launches the app from its launcher intent, as a phone would, then drives the start flow on
 * Robolectric's main looper. It taps Allow on the location popup, grants both location permissions
 * through TedPermission's activity, and leaves the popup with Back. It then checks that the splash
 * screen started LoginActivity and is finishing. Every step waits on delayed main-looper work, so
 * the idle calls and the waitUntil poll must stay before the checks that depend on them.
 */
package com.evviria.android

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.evviria.android.user_interface.activities.LoginActivity
import com.evviria.android.views.LocationAccessPopup
import com.gun0912.tedpermission.TedPermissionActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class StartTest : AppTest() {

    @Test
    fun launcherWithNoSavedKeyAsksForLocationThenOpensLogin() {
        val app = RuntimeEnvironment.getApplication() as App
        // Resolving the launcher from the manifest keeps the test on whichever activity is
        // declared as the entry point; the !! fails the test if the manifest declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(cls, launch).setup().get()

        // idleFor runs only the tasks posted within three simulated seconds, so the popup must be
        // shown by then or the cast below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val popup = ShadowDialog.getLatestDialog() as LocationAccessPopup
        popup.findViewById<View>(R.id.btn_allow).performClick()

        // Permissions are granted before the result arrives, so later permission checks see them
        // as held.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val ask = startedFrom(splash, TedPermissionActivity::class.java)
        ask.onRequestPermissionsResult(0x7ED, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The location-settings check is Google Play services' work, which this host lacks, so it
        // never answers: the user leaves the popup with Back.
        assertTrue(popup.isShowing)
        popup.onBackPressed()

        // peekNextStartedActivity leaves the intent queued, so the polling does not use up the
        // start that startedFrom looks for next.
        waitUntil("login") { shadowOf(splash).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        val login = startedFrom(splash, LoginActivity::class.java)
        assertTrue(splash.isFinishing)
        println("The app started and reached ${login.javaClass.simpleName}: " + texts(login.window.decorView).joinToString(" | "))
    }
}
