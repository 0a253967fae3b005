/*
 * Wraps Facebook SDK login for an activity and turns its results into overridable hooks. The
 * protected constructor registers one callback on the shared LoginManager, so any subclass must be
 * built with the CallbackManager that receives the activity's results. Success, cancel and error
 * each go to their own hook. After a successful login, makeGraphRequest uses the current access
 * token to fetch the user's profile asynchronously. It reads each field on its own and passes the
 * values to onGraphResult.
 */
package com.evviria.android.utilities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.util.Arrays
import org.json.JSONException
import org.json.JSONObject

open class FacebookLoginHelper  {

    /**
     * Activity from which loginWithReadPermissions launches the login flow.
     */
    private val mActivity: AppCompatActivity
    private val TAG: String = "FacebookHelper"

    /**
     * Read permissions asked for on every login; spread into a list at each call.
     */
    private val REQUIRED_PERMISSIONS_FACEBOOK = arrayOf("email", "public_profile")

    /**
     * Protected, so only a subclass can create the helper; the subclass overrides the hooks below
     * to receive results.
     */
    protected constructor(mActivity: AppCompatActivity, callbackManager: CallbackManager) {
        this.mActivity = mActivity
        // Registers on the LoginManager singleton, so results reach these overrides only through
        // the given callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d(TAG, "loginResult :: " + loginResult.getAccessToken())
                onSuccessCallback(loginResult)
            }

            override fun onCancel() {
                Log.d(TAG, "onCancel()")
                onCancelCallback()
            }

            override fun onError(exception: FacebookException) {
                Log.d(TAG, "onError() :: $exception")
                onErrorCallback(exception)
            }
        })
    }

    /**
     * No-op by default; runs when the user backs out of login.
     */
    protected open fun onCancelCallback() {
    }

    /**
     * Null when the profile request returned no JSON object, otherwise the SDK's login error.
     */
    protected open fun onErrorCallback(exception: FacebookException?) {
    }

    protected open fun onSuccessCallback(loginResult: LoginResult) {

    }

    /**
     * Any current session is closed first, so each call starts a fresh login with the required
     * permissions.
     */
    fun loginWithReadPermissions() {
        logOut();
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(*REQUIRED_PERMISSIONS_FACEBOOK))
    }

    fun makeGraphRequest() {
        val parameters = Bundle()
        // Asking for picture.type(large) nests the image URL under picture.data.url, the path read
        // below.
        parameters.putString("fields", "name,email,picture.type(large),gender,first_name,last_name")

        val graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
                // Every field starts empty and keeps that value if its key is missing, so one
                // failed field never stops the others.
                var name: String = StringUtils.EMPTY_STRING
                var firstName: String = StringUtils.EMPTY_STRING
                var lastName: String = StringUtils.EMPTY_STRING
                var picture: String = StringUtils.EMPTY_STRING
                var email: String = StringUtils.EMPTY_STRING
                var gender: String = StringUtils.EMPTY_STRING
                var socialID: String = StringUtils.EMPTY_STRING

                // With no JSON object there is nothing to read: the error hook gets null and
                // onGraphResult is skipped.
                if (`object` == null) {
                    onErrorCallback(null)
                    return;
                }
                try {
                    name = `object`.getString("name")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                try {
                    firstName = `object`.getString("first_name")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                try {
                    lastName = `object`.getString("last_name")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                try {
                    // Both nested objects must exist; if either is absent the JSONException leaves
                    // picture empty.
                    picture = `object`
                            .getJSONObject("picture")
                            .getJSONObject("data")
                            .getString("url")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                try {
                    email = `object`.getString("email")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                try {
                    gender = `object`.getString("gender")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                try {
                    socialID = `object`.getString("id")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Log.d(TAG, "name :: $name\npicture :: $picture\nemail :: $email\ngender ::$gender")

                //Call this listener after read all values
                onGraphResult(firstName, lastName, picture, email, gender, socialID)
            }
        })
        graphRequest.setParameters(parameters)
        // Returns at once; onCompleted runs later, when the response arrives.
        graphRequest.executeAsync()
    }

    //Call this listener after read all values
    protected open fun onGraphResult(firstname: String, lastname: String, picture: String, email: String, gender: String, socialID: String) {

    }

    companion object {

        /**
         * Companion function, so callers can log out without an instance; it does nothing when no
         * token is held.
         */
        fun logOut() {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
        }
    }
}
