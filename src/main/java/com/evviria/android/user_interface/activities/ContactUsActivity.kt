/*
 * Collects an email and a message from a contact form and posts them to the server, closing the
 * screen when the server reports success. onCreate lays out the screen and toolbar, fills in the
 * email from the stored user and wires the send button. A tap hides the keyboard, checks the email
 * and hands both fields to callSendContactDetails. That method queues the request in the
 * background behind a progress indicator, and each callback path stops the progress before showing
 * a toast.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper

import kotlinx.android.synthetic.main.activity_contact_us.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUsActivity : BaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        setUpToolbar()
        updateToolbar(getString(R.string.title_contact_us))

        btn_send.setOnClickListener {
            Helper.hideEditTextKeyboard(mActivity, et_email)

            val email = et_email?.text?.toString()
            val description = et_description?.text?.toString()

            // isValid checks only the email, so the description is sent exactly as typed.
            if (isValid(email, description)) {
                callSendContactDetails(email!!, description!!)
            }
        }

        // When no user is stored, the field keeps whatever the layout gives it.
        if (Helper.getUser() != null)
            et_email.setText(Helper.getUser()?.vEmail)
    }

    private fun callSendContactDetails(email: String, description: String) {
        // With no network nothing is sent and this method shows no message.
        if (isNetworkAvailable) {
            startProgress(false)

            WebServiceHelper.getContactUsCall(email, description).enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()

                    if (response.isSuccessful) {
                        // The server's message is shown for both outcomes, but the screen closes
                        // only when isSuccess is true, so a rejected form stays open for editing.
                        toast(response.body()!!.message)
                        if (response.body()?.isSuccess!!) {
                            onBackPressed()
                        }
                    } else
                        toast(getString(R.string.ws_failure))
                }
            })
        }
    }

    private fun isValid(email: String?, description: String?): Boolean {

        // The blank or null check runs first, which is what lets email!! be used in the format
        // check.
        if (StringUtils.isValid(email) && StringUtils.isValidEmail(email!!)) {
            return true
        } else {
            toast("Invalid Email Address")
            return false
        }
    }

}
