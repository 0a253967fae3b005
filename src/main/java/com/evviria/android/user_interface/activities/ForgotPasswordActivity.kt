/*
 * Sends a password-reset request for the email the user typed. The proceed button first checks the
 * network and then the email. Because of that order, the validation toast only appears when the
 * device is online. It then hides the keyboard, shows progress and queues the call. When the
 * server reports success the message is shown and the activity finishes. A failure reported by the
 * server shows its message and keeps the screen open. HTTP errors and network failures show a
 * generic error.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper

import kotlinx.android.synthetic.main.forgot_password_layout.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : BaseAppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password_layout)

        setUpToolbar(false)
        updateToolbar("")

        btn_proceed.setOnClickListener {
            if (Helper.isNetworkAvailable(mActivity) && isValid()) {

                Helper.hideKeyboard(mActivity)
                startProgress(false)

                WebServiceHelper.getForgotPasswordCall(et_email.text.toString()).enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {

                        stopProgress()
                        if (response.isSuccessful) {
                            if (response.body()!!.isSuccess) {
                                // successful
                                toast(response.body()!!.message)
                                // The toast is shown before finish(); because the system displays
                                // it, it stays visible after the activity closes.
                                finish()
                            } else {
                                //problem
                                toast(response.body()!!.message)
                            }
                        } else {
                            // error ws
                            toast(getString(R.string.ws_failure))
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        // failure
                        stopProgress()
                        toast(getString(R.string.ws_failure))
                    }
                })
            }
        }
    }

    /**
     * Checks only that the field passes StringUtils.isValid; unlike the contact form, the email
     * format is not checked here.
     */
    fun isValid(): Boolean {
        if (!StringUtils.isValid(et_email.text.toString())) {
            toast(getString(R.string.validation_email))
            return false
        }
        return true
    }

}
