/*
 * Lets the user change their password by checking three typed fields on the device and then
 * sending them to the server. Clicking the button reads the fields, and isValid must pass before
 * callChangePasswordApi runs. The API call runs asynchronously and shows a progress indicator
 * until Retrofit calls back. The screen closes only when the server reports success; in every
 * other case it stays open and shows a toast.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.StringUtils
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import kotlinx.android.synthetic.main.activity_change_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setUpToolbar()
        updateToolbar(getString(R.string.title_change_password))

        // The fields are read again on each click, so the values checked always match what is on
        // screen at that moment.
        btn_change.setOnClickListener({ _ ->
            val oldPassword = et_old_password?.text?.toString()
            val newPassword = et_new_password?.text?.toString()
            val confirmPassword = et_confirm_password?.text?.toString()
            if (isValid(oldPassword, newPassword, confirmPassword)) {
                // The non-null assertions hold once isValid passes: old and new must pass the
                // length checks, and confirm must equal the non-null new value.
                callChangePasswordApi(oldPassword!!, newPassword!!, confirmPassword!!)
            }
        })
    }

    private fun callChangePasswordApi(oldPassword: String, newPassword: String, confirmPassword: String) {
        // Without a network this does nothing, with no progress indicator and no toast.
        if (isNetworkAvailable) {
            startProgress(false)
            WebServiceHelper.changePasswordCall(oldPassword, newPassword, confirmPassword).enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    val baseResponse = response.body()
                    // An HTTP error and a successful response with an empty body are treated the
                    // same way and get the generic failure toast.
                    if (!response.isSuccessful || baseResponse == null) {
                        toast(getString(R.string.ws_failure))
                    } else {
                        // The server's message is shown whether the change worked or not; only a
                        // success flag closes the screen.
                        toast(baseResponse.message)
                        if (baseResponse.isSuccess) {
                            finish()
                        }
                    }
                }
            })
        }
    }

    private fun isValid(oldPassword: String?, newPassword: String?, confirmPassword: String?): Boolean {
        // Lengths under 6 are rejected. For example, a 5-character password fails and a
        // 6-character one passes.
        if (!StringUtils.isValid(oldPassword) || oldPassword?.length!! < 6) {
            toast("Invalid current password")
            return false
        }
        if (!StringUtils.isValid(newPassword) || newPassword?.length!! < 6) {
            toast("New password must be grater then 6 characters")
            return false
        }
        // The comparison is exact and case-sensitive, so "Secret1" and "secret1" count as a
        // mismatch.
        return if (!confirmPassword.equals(newPassword)) {
            toast("Confirm password mismatch")
            false
        } else {
            true
        }
    }
}
