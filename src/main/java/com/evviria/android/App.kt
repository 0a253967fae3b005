/*
 * Application class that holds process-wide state: the running App instance, the signed-in user
 * with its auth key, and a flag for whether the app is in the background. onCreate stores the
 * instance, reloads the saved auth key, starts Firebase and Facebook, and then registers an
 * AppLifecycleHandler that is given this App. That handler is registered for both
 * activity-lifecycle and component callbacks. appInstance and authKey hold values only after
 * onCreate has run.
 */
package com.evviria.android

import android.support.multidex.MultiDexApplication
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.evviria.android.models.User
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper

public class App : MultiDexApplication(), LifeCycleDelegate {
    /**
     * This starts as true, so until onAppForegrounded runs, FirebaseMessaging treats every push as
     * arriving in the background.
     */
    public var isAppInBackground: Boolean = true
    override fun onAppBackgrounded() {
        Log.d("TAG", "App in background");
        isAppInBackground = true
    }

    override fun onAppForegrounded() {
        Log.d("TAG", "App in foreground")
        isAppInBackground = false
    }

    override fun onCreate() {
        super.onCreate()
        appInstance = this
        // This restores the key that setUser saved, so the key survives a process restart, while
        // currentUser stays null until setUser is called again.
        authKey = Helper.getStringValue(AppConstants.PREF_KEY_AUTH_KEY)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this)
        registerLifecycleHandler(AppLifecycleHandler(this))
    }

    private fun registerLifecycleHandler(lifeCycleHandler: AppLifecycleHandler) {
        registerActivityLifecycleCallbacks(lifeCycleHandler)
        registerComponentCallbacks(lifeCycleHandler)
    }

    public companion object {
        private var currentUser: User? = null

        public var appInstance: App? = null
            private set

        public var authKey: String? = null
            private set

        public fun getUser(): User? {
            return currentUser
        }

        /**
         * This sets the user, the auth key and the saved preference together; user.vAuthKey must
         * be non-null or the !! throws.
         */
        public fun setUser(user: User) {
            App.currentUser = user
            authKey = user.vAuthKey
            Helper.setStringValue(AppConstants.PREF_KEY_AUTH_KEY, authKey!!)
        }
    }
}
