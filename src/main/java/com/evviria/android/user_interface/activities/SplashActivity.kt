/*
 * Decides where the app goes after the splash screen. Each onStart builds the logout-dialog
 * listener and then runs init. With no user logged in, init waits SPLASH_TIMEOUT and then asks for
 * location permission; with a logged-in user it enqueues the auto-login call instead. A successful
 * login stores the user and, once the permission answer arrives, opens the home or
 * mobile-verification screen; any other result shows a logout dialog. onStop cancels the pending
 * call and the delayed runnable, so returning to the activity restarts the sequence.
 */
package com.evviria.android.user_interface.activities

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log

import com.evviria.android.R
import com.evviria.android.receiver.PermissionCallBack
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.UserResponse

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : BaseAppCompatActivity() {

    /**
     * Created only on the no-login path; on the auto-login path it stays null, and onStop's
     * removeCallbacks then does nothing.
     */
    private var handler: Handler? = null
    /**
     * 2000 ms, from TimeUnit.SECONDS.toMillis(2).
     */
    private var SPLASH_TIMEOUT = TimeUnit.SECONDS.toMillis(2)
    private var runnable: Runnable? = null
    /**
     * Kept so onStop can cancel the in-flight request.
     */
    private var autoLoginCall: Call<UserResponse>? = null
    /**
     * All three logout-dialog paths force-unwrap this, so it must be set before init runs.
     */
    var positiveButtonListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onStart() {
        super.onStart()

        positiveButtonListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Clears stored preferences, then asks for location permission and leaves the
                // splash whichever answer comes back.
                Helper.clearPreferences()
                Helper.getLocationPermission(mActivity, object : PermissionCallBack {
                    override fun allow() {
                        restartSplash()
                    }

                    override fun denied() {
                        restartSplash()
                    }
                })

            }
        }

        // Runs on every start, not only on creation, so the auto-login or timed navigation repeats
        // after each return from the background.
        init()
    }

    fun restartSplash() {
        UiHelper.startAfterSplash(this)
        finish()
    }

    override fun onStop() {
        super.onStop()

        if (autoLoginCall != null) {
            if (!autoLoginCall!!.isCanceled())
                if (autoLoginCall != null) {
                    autoLoginCall!!.cancel()
                }
        }
        // Drops the pending navigation; onStart posts it again.
        handler?.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        logHashKey()
    }

    // Logs Base64-encoded SHA digests of the app's signing certificates
    fun logHashKey() {
        try {
            for (signature in packageManager.getPackageInfo(
                this@SplashActivity.applicationContext.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures) {
                // If the SHA algorithm is unavailable, the NoSuchAlgorithmException catch below
                // ends the loop.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.i("Base641", Base64.encodeToString(md.digest(), Base64.NO_WRAP))
                Log.i("Base642", Base64.encodeToString(md.digest(), Base64.NO_WRAP))
                Log.i("Base643", Base64.encodeToString(md.digest(), Base64.NO_WRAP))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("Name not found", e.message, e)
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    private fun init() {
        // With no network nothing is started, and the splash layout simply stays on screen.
        if (Helper.isNetworkAvailable(this)) {

            if (Helper.isLoggedIn()) {
                // Both callbacks hide this progress before doing anything else.
                startProgress(false)
                autoLoginCall = WebServiceHelper.getAutoLoginCall()
                autoLoginCall?.enqueue(object : Callback<UserResponse> {
                    override fun onResponse(
                        call: Call<UserResponse>,
                        response: Response<UserResponse>
                    ) {
                        stopProgress()
                        // Checks HTTP success first and then the body's isSuccess flag; failing
                        // either check leads to the same logout dialog.
                        if (response.isSuccessful()) {
                            if (response.body()!!.isSuccess) {

                                Helper.setUser(response.body()!!.user)
                                // Navigation waits for the permission answer, and allow and denied
                                // both lead to openAfterLogin.
                                Helper.getLocationPermission(
                                    mActivity,
                                    object : PermissionCallBack {
                                        override fun allow() {
                                            openAfterLogin(response)
                                        }

                                        override fun denied() {
                                            openAfterLogin(response)
                                        }
                                    })

                            } else {
                                UiHelper.showLogoutDialog(
                                    mActivity,
                                    getString(R.string.login_error),
                                    positiveButtonListener!!
                                )
                            }
                        } else {
                            UiHelper.showLogoutDialog(
                                mActivity,
                                getString(R.string.login_error),
                                positiveButtonListener!!
                            )
                        }
                    }

                    override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                        stopProgress()
                        // A call cancelled by onStop is no failure of the saved key.
                        if (call.isCanceled) return
                        UiHelper.showLogoutDialog(
                            mActivity,
                            getString(R.string.login_error),
                            positiveButtonListener!!
                        )
                    }
                })


            } else {
                startSplashDelayed()
            }

        }

    }

    fun openAfterLogin(response: Response<UserResponse>) {
        // Assumes a non-null, successful body, which init checked before calling; isMobileVerify
        // chooses home, otherwise mobile verification, and the splash finishes in both cases.
        if (response.body()!!.user.isMobileVerify) {
            UiHelper.startHomeActivity(mActivity)
            finish()
        } else {
            UiHelper.startVerifyMobileActivity(mActivity)
            finish()
        }
    }

    private fun startSplashDelayed() {

        // Stored in a field so onStop can remove it from the handler before it fires.
        runnable = object : Runnable {
            override fun run() {
                Helper.getLocationPermission(mActivity, object : PermissionCallBack {
                    override fun allow() {
                        openAfterSplash()
                    }

                    override fun denied() {
                        openAfterSplash()
                    }

                })
            }
        }

        // Handler() binds to the calling thread's looper; since this runs from onStart, the
        // runnable runs on the main thread.
        handler = Handler()
        handler?.postDelayed(runnable, SPLASH_TIMEOUT)
    }

    fun openAfterSplash() {
        // Same destination as restartSplash, but reached on the no-login path.
        UiHelper.startAfterSplash(mActivity)
        finish()
    }
}
