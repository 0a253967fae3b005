/*
 * Verifies a phone number with a four-character one-time code. The code can arrive from an SMS
 * listener callback or from otp_view's completion callback, and both write the shared otpValue.
 * The four single-character fields only move focus between themselves and never write otpValue.
 * Proceed checks the network and the code length before sending the code to the verify call; on
 * success it stores the returned user and opens the home screen. Resend asks the server for a new
 * code and shows its reply.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.evviria.android.R
import com.evviria.android.receiver.SmsListener
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.UserResponse
import kotlinx.android.synthetic.main.activity_verify.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyMobileActivity : BaseAppCompatActivity(), SmsListener {

    /**
     * Holds the code that Proceed sends. It starts empty, so isValidOTP rejects it until four
     * characters arrive.
     */
    private var otpValue: String? = ""

    /**
     * The whole SMS message is taken as the code, so a message of any length other than four is
     * later rejected by isValidOTP.
     */
    override fun messageReceived(message: String?) {
        if (StringUtils.isValid(message)) {
            otpValue = message
            otp_view.setText(message)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_verify)

        init()
        setListener()
    }

    private fun init() {
        setUpToolbar(false)
        updateToolbar("")

        // Focus chain: entering one character moves focus to the next field. Fields two and three
        // step back to the previous field when emptied, and field four only steps back. For
        // example, typing "7" in et_otp_two focuses et_otp_three, and deleting it focuses
        // et_otp_one.
        et_otp_one.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.length == 1) {
                    et_otp_two.requestFocus()
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        et_otp_two.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.length == 1) {
                    et_otp_three.requestFocus()
                } else if (p0!!.isEmpty()) {
                    et_otp_one.requestFocus()
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        et_otp_three.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.length == 1) {
                    et_otp_four.requestFocus()
                } else if (p0!!.isEmpty()) {
                    et_otp_two.requestFocus()
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        et_otp_four.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0!!.isEmpty()) {
                    et_otp_three.requestFocus()
                }
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })

        // Stores the full code only when otp_view reports that entry is complete, so partial input
        // leaves the previous otpValue in place.
        otp_view.setOtpCompletionListener { otpValue = it }
    }

    private fun setListener() {
        btn_proceed.setOnClickListener {
            // && short-circuits, so when the network check fails isValidOTP never runs and no
            // validation toast appears.
            if (Helper.isNetworkAvailable(mActivity) && isValidOTP()) {
                Helper.hideKeyboard(mActivity)
                // The progress indicator starts before the call is queued, and every callback path
                // below calls stopProgress first so it never stays visible.
                startProgress(false)
                WebServiceHelper.getVerifyOTPCall(otpValue.toString()).enqueue(
                    object : Callback<UserResponse> {
                        override fun onResponse(
                            call: Call<UserResponse>,
                            response: Response<UserResponse>
                        ) {
                            stopProgress()
                            // Two levels of success: the HTTP status first, then the body's own
                            // isSuccess flag. A server-side rejection shows the server's message,
                            // while an HTTP error or a transport failure shows the generic
                            // ws_failure text.
                            if (response.isSuccessful)
                                if (response.body()?.isSuccess()!!) {
                                    // The user is stored before the home screen starts, so the
                                    // next screen can read it.
                                    Helper.setUser(response.body()?.user!!)
                                    UiHelper.startHomeActivity(mActivity)
                                } else
                                    toast(response.body()?.message.toString())
                            else
                                toast(getString(R.string.ws_failure))
                        }

                        override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }
                    }
                )
            }
        }

        btn_resend.setOnClickListener {
            callResendOTP()
        }
    }

    /**
     * Back does not just close this screen; it restarts the post-splash flow instead.
     */
    override fun onBackPressed() {
        UiHelper.startAfterSplash(mActivity)
    }

    private fun callResendOTP() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            // Sends no code or number from this screen; the request is built entirely by
            // WebServiceHelper.
            WebServiceHelper.resendOTPCall.enqueue(
                object : Callback<BaseResponse> {
                    override fun onResponse(
                        call: Call<BaseResponse>,
                        response: Response<BaseResponse>
                    ) {
                        stopProgress()
                        // Both outcomes of isSuccess show the server's message, so the user sees
                        // the server's wording whether or not a new code was sent.
                        if (response.isSuccessful) {
                            if (response.body()?.isSuccess()!!)
                                toast(response.body()?.message!!)
                            else
                                toast(response.body()?.message!!)
                        } else
                            toast(getString(R.string.ws_failure))
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        stopProgress()
                        toast(getString(R.string.ws_failure))
                    }
                }
            )
        }
    }

    /**
     * Only the length is checked. For example, "123" fails and shows validation_otp, while "1234"
     * or "12ab" pass because the characters are not required to be digits.
     */
    private fun isValidOTP(): Boolean {
        return if (otpValue != null && otpValue?.length == 4) {
            true
        } else {
            toast(getString(R.string.validation_otp))
            false
        }
    }
}
