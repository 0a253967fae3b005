/*
 * Runs Google Sign-In for an activity through a GoogleApiClient that the activity's lifecycle
 * manages, asking for the email with the default sign-in. loginWithGoogle launches the sign-in
 * screen for a result. The activity must then pass the returned Intent to handleSignInResult. That
 * method sends the account's id, email, name and photo URL to the success hook, or calls the
 * failure hook. Subclasses override these hooks.
 */
package com.evviria.android.utilities

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

open class GoogleLoginHelper : GoogleApiClient.OnConnectionFailedListener, AppConstants {

    private val mActivity: AppCompatActivity
    private val TAG: String
    private val mGoogleApiClient: GoogleApiClient

    companion object {
        /**
         * Request code sent with the sign-in intent; the activity's result for it carries the
         * Intent for handleSignInResult.
         */
        private var RC_SIGN_IN = 1212
    }

    constructor(mActivity: AppCompatActivity) {
        this.mActivity = mActivity
        // Gives the runtime class name, so logs show the subclass.
        TAG = javaClass.simpleName
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // enableAutoManage connects and disconnects the client with the activity's lifecycle and
        // reports connection failures to this object.
        mGoogleApiClient = GoogleApiClient.Builder(mActivity)
                .enableAutoManage(mActivity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
    }

    fun loginWithGoogle() {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun signOut() {
        // Signs out only while connected. Once the sign-out is done, reconnecting leaves the client
        // ready for the next sign-in.
        if (mGoogleApiClient.isConnected) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback {
                mGoogleApiClient.disconnect()
                mGoogleApiClient.connect()
            }
        }
    }

    fun handleSignInResult(data: Intent) {
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)

        // Covers both a null result and a failed sign-in; both go to the failure hook with an
        // empty message.
        if (result != null && result.isSuccess) {
            val acct = result.signInAccount
            // Missing account fields become empty strings, so the success hook never receives
            // null.
            val socialID = acct?.id ?: ""
            val personName = acct?.displayName ?: ""
            // The elvis yields a Uri or a String, so toString gives text in either case.
            val personPhotoUrl = (acct?.photoUrl ?: "").toString()
            val personEmail = acct?.email ?: ""
            Log.d(TAG, "name :: $personName\npicture :: $personPhotoUrl\nemail :: $personEmail")
            signInSuccessCallback(socialID, personEmail, personName, personPhotoUrl)
        } else {
            signInFailureCallback("")
        }
    }

    /**
     * Connection failures are ignored; nothing is reported to subclasses.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    protected open fun signInFailureCallback(statusMessage: String) {
        Log.e(TAG, "Sign In Failure Callback : " + statusMessage)
    }

    /**
     * Arguments come in the order id, email, name, photo URL, which differs from the order they
     * are read above.
     */
    protected open fun signInSuccessCallback(socialId: String,  email: String, name: String, personPhotoUrl: String) {

    }

}
