/*
 * Runs a sign-up screen that takes either a filled-in form or a Facebook or Google account. A
 * social sign-in gives a social id, which is checked with the server. A known account goes home if
 * its phone is verified and to phone verification if not. A new account fills the form and hides
 * the normal-login block. The sign-up button validates the form and posts it with mSocialId and
 * loginType, so these two fields carry the social result from the check into the sign-up call.
 * onActivityResult must pass results to both helpers, or neither provider's callbacks fire.
 */
package com.evviria.android.user_interface.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.facebook.CallbackManager
import com.facebook.login.LoginResult
import com.google.android.gms.common.ConnectionResult
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.FacebookLoginHelper
import com.evviria.android.utilities.GoogleLoginHelper
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.UserResponse

import kotlinx.android.synthetic.main.activity_sign_up.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpActivity : BaseAppCompatActivity() {
    private var mCallbackManager: CallbackManager? = null
    private var mFacebookLoginHelper: FacebookLoginHelper? = null
    private var mGoogleLoginHelper: GoogleLoginHelper? = null
    /**
     * Stays empty for a plain form sign-up; a provider callback sets it before checkSocialLogin
     * reads it.
     */
    var mSocialId = ""
    /**
     * Sent with the sign-up and decides whether isValid checks the password; it only becomes a
     * social type when the server reports a new user.
     */
    var loginType = ""
    /**
     * Provider of the latest social attempt, sent to the social check; unlike loginType it changes
     * even when the check finds an existing account.
     */
    private var currentLoginType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        loginType = AppConstants.LOGIN_TYPE_NORMAL
        currentLoginType = AppConstants.LOGIN_TYPE_NORMAL
        init()
        setListener()
        // The normal-login block starts visible; checkSocialLogin hides it once a new social
        // user's details fill the form.
        ll_normal_login.visibility = View.VISIBLE

    }


    /*Function to initialize*/
    private fun init() {
        setUpToolbar(false)
        updateToolbar("")
        initFacebook()
        initGoogle()
    }

    private fun initGoogle() {
        // Each callback stops the progress that the Google button started.
        mGoogleLoginHelper = object : GoogleLoginHelper(mActivity) {
            override fun onConnectionFailed(connectionResult: ConnectionResult) {
                super.onConnectionFailed(connectionResult)
                stopProgress()
            }

            override fun signInSuccessCallback(socialId: String, email: String, name: String, personPhotoUrl: String) {
                super.signInSuccessCallback(socialId, email, name, personPhotoUrl)
                stopProgress()
                currentLoginType = AppConstants.LOGIN_TYPE_GOOGLE
                mSocialId = socialId
                // Google gives a single name, so it is passed as both first and last name; the
                // Google branch below uses only the first.
                checkSocialLogin(name, name, email, personPhotoUrl)
            }

            override fun signInFailureCallback(statusMessage: String) {
                super.signInFailureCallback(statusMessage)
                stopProgress()
            }
        }
        // Called here at setup and again before each Google sign-in in setListener.
        mGoogleLoginHelper?.signOut()
    }


    /*Function to check social login*/
    private fun checkSocialLogin(firstname: String, lastname: String, email: String, photoUrl: String) {
        // With no network nothing happens: no progress and no message.
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.getCheckSocialCall(mSocialId, currentLoginType).enqueue(object : Callback<UserResponse> {
                override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        // A successful check means the social id already belongs to an account,
                        // which is stored before navigating.
                        if (response.body()!!.isSuccess) {
                            Helper.setUser(response.body()!!.user!!)
                            if (response.body()!!.user.isMobileVerify) {
                                UiHelper.startHomeActivity(mActivity)
                            } else {
                                UiHelper.startVerifyMobileActivity(mActivity)
                            }
                        } else {
                            // Only new users are handled here; other unsuccessful replies and
                            // non-2xx responses leave the screen as it is.
                            if (response.body()!!.isNewUser) {
                                if (currentLoginType == AppConstants.LOGIN_TYPE_GOOGLE) {
                                    et_first_name.setText(firstname)
                                    et_email.setText(email)
                                    // A social loginType makes isValid skip the password checks,
                                    // since this account signs in through Google.
                                    loginType = AppConstants.LOGIN_TYPE_GOOGLE
                                    ll_normal_login.visibility = View.GONE

                                } else {
                                    et_first_name.setText(firstname)
                                    et_last_name.setText(lastname)
                                    et_email.setText(email)
                                    loginType = AppConstants.LOGIN_TYPE_FACEBOOK
                                    ll_normal_login.visibility = View.GONE

                                }
                            }
                        }
                    }
                }
            })

        }

    }


    /*Function to initialize facebook*/
    private fun initFacebook() {
        // Created before the helper, which receives it, and fed by onActivityResult so Facebook
        // results reach the helper.
        mCallbackManager = CallbackManager.Factory.create()
        mFacebookLoginHelper = object : FacebookLoginHelper(
                mActivity,
                mCallbackManager!!
        ) {
            override fun onSuccessCallback(loginResult: LoginResult) {
                super.onSuccessCallback(loginResult)
                // Progress stays up during the profile request; onGraphResult stops it.
                startProgress(false)
                makeGraphRequest()
            }

            override fun onGraphResult(firstname: String, lastname: String, picture: String, email: String, gender: String, socialID: String) {
                super.onGraphResult(firstname, lastname, picture, email, gender, socialID)
                stopProgress()
                Log.d("tag", "Socail ID:" + socialID)
                Log.d("tag", "Name:" + firstname + " " + lastname)
                Log.d("tag", "Email:" + email)
                Log.d("tag", "Gender:" + gender)
                Log.d("tag", "Picture:" + picture)

                // Set before checkSocialLogin, which sends mSocialId and currentLoginType to the
                // server.
                mSocialId = socialID
                currentLoginType = AppConstants.LOGIN_TYPE_FACEBOOK
                checkSocialLogin(firstname, lastname, email, picture)
            }


            override fun onCancelCallback() {
                super.onCancelCallback()
                stopProgress()
            }
        }

    }


    /*Function to set listener*/
    private fun setListener() {
        btn_fb.setOnClickListener {
            startProgress(false)
            // The !! relies on initFacebook having run in onCreate.
            mFacebookLoginHelper!!.loginWithReadPermissions()
        }

        btn_google.setOnClickListener {
            startProgress(false)
            mGoogleLoginHelper?.signOut()
            mGoogleLoginHelper!!.loginWithGoogle()
        }


        btn_signup.setOnClickListener {
            if (Helper.isNetworkAvailable(mActivity)) {
                if (isValid()) {
                    Helper.hideKeyboard(mActivity)
                    startProgress(false)
                    // For a plain sign-up mSocialId is still empty and loginType is normal; after
                    // a new-user social check both carry the provider's values.
                    WebServiceHelper.getSignupCall(et_first_name.text.toString(), et_last_name.text.toString(),
                            et_email.text.toString(), et_password.text.toString(), et_phone.text.toString(),
                            mSocialId, loginType).enqueue(object : Callback<UserResponse> {
                        override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                            stopProgress()
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    // Any successful sign-up goes to phone verification, unlike
                                    // the social check, which can go straight home.
                                    Helper.setUser(response.body()!!.user)
                                    UiHelper.startVerifyMobileActivity(mActivity)
                                } else {
                                    toast(response.body()!!.message.toString())
                                }
                            } else {
                                toast(getString(R.string.ws_failure))
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * Checks run in order: first name, last name, email, a 10-character phone, then the password
     * only for normal sign-up. The first check that fails shows a message and returns false. For
     * example, a Google sign-up with all fields valid and phone "9876543210" returns true at the
     * social branch without any password check.
     */
    internal fun isValid(): Boolean {
        if (StringUtils.isValid(et_first_name.text.toString())) {
            if (StringUtils.isValid(et_last_name.text.toString())) {
                if (StringUtils.isValidEmail(et_email.text.toString())) {
                    // Only the length is checked here, so "98765 4321" passes as 10 characters.
                    if (StringUtils.isValid(et_phone.text.toString()) && et_phone.text.toString().length == 10) {
                        if (StringUtils.isValid(loginType) && loginType.equals(AppConstants.LOGIN_TYPE_NORMAL, true)) {
                            if (StringUtils.isValid(et_password.text.toString())) {
                                // A 5-character password such as "abc12" fails here; one of 6 or
                                // more goes on to the StringUtils check with 6.
                                if (et_password.text.toString().length < 6) {
                                    toast("Password must be greater then 6 characters")
                                    return false
                                } else {

                                    if (StringUtils.isValid(et_password.text.toString(), 6)) {
                                        // Exact, case-sensitive match between password and
                                        // confirmation.
                                        return if (et_password.text.toString() == et_confirm_password.text.toString()) {
                                            true
                                        } else {
                                            toast(getString(R.string.validation_confirm_password))
                                            false
                                        }
                                    } else {
                                        toast("Password must be greater then 6 characters")
                                        return false

                                    }


                                }
                            } else {
                                toast(getString(R.string.validation_password))
                                return false
                            }


                        } else {
                            // A non-normal loginType, set only by checkSocialLogin for a new
                            // social user, needs no password.
                            return true
                        }
                    } else {
                        toast(getString(R.string.validation_phone))
                        return false
                    }

                } else {
                    toast(getString(R.string.validation_email))
                    return false
                }
            } else {
                toast(getString(R.string.validation_last_name))
                return false
            }

        } else {
            toast(getString(R.string.validation_firstname))
            return false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager gets every result first, before the base class and the
        // Google helper; the !! relies on initFacebook having run.
        mCallbackManager!!.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data (a cancelled screen) carries no sign-in to read.
        if (data != null) mGoogleLoginHelper!!.handleSignInResult(data)
    }


}
