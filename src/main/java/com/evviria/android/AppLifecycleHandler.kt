/*
 * Turns activity and memory callbacks into two app-wide events for LifeCycleDelegate, using one
 * flag that both callbacks share. onActivityResumed reports a foreground only while the flag is
 * clear and then sets it. onTrimMemory clears the flag and reports the background. The object has
 * to be registered both as activity lifecycle callbacks and as component callbacks, or one side of
 * the pair never arrives.
 */
package com.evviria.android

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

/**
 * Tells the delegate when the app comes to the foreground (the first activity resume after the
 * app was in the background, or the first resume at all) and when its UI is hidden.
 */
class AppLifecycleHandler(private val lifeCycleDelegate: LifeCycleDelegate) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Starts false so the very first resume counts as a foreground; only onTrimMemory sets it back
     * to false.
     */
    private var appInForeground = false

    override fun onActivityResumed(activity: Activity) {
        // Moving between activities resumes each one, but the flag is already set, so the delegate
        // hears once per foreground stretch.
        if (!appInForeground) {
            appInForeground = true
            lifeCycleDelegate.onAppForegrounded()
        }
    }

    override fun onTrimMemory(level: Int) {
        // Sent once every activity of the app is hidden.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false
            lifeCycleDelegate.onAppBackgrounded()
        }
    }

    /**
     * The remaining callbacks are required by the two interfaces and do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}
}
