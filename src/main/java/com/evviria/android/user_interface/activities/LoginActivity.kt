/*
 * Signs a user in with an email and password. A tap on login checks the network, then checks the
 * fields, then hides the keyboard and sends an async login call. A successful reply stores the
 * user and opens home or mobile verification, depending on isMobileVerify. The forgot-password and
 * sign-up buttons only open their screens.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.view.View
import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.UserResponse
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class LoginActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        init()
        setListener()
    }

    private  fun init(){

    }

    private fun setListener(){
        btn_forgot_password.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UiHelper.startForgotPasswordActivity(mActivity)
            }

        })
        btn_signup.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UiHelper.startSignUpActivity(mActivity)
            }

        })
        btn_login.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                loginButtonClick()
            }

        })
    }
    private fun loginButtonClick(){
        // The network check runs first and short-circuits, so field validation and its toasts
        // happen only when a network is available.
        if(Helper.isNetworkAvailable(mActivity) && isValid()){
            Helper.hideKeyboard(mActivity)
            callLoginApi()
        }
    }
    private  fun callLoginApi(){
        // The progress indicator stays up until one of the two callbacks below stops it, and each
        // callback does this as its first step.
        startProgress(false)
        val  email = et_email.text.toString()
        val  password = et_password.text.toString()
        WebServiceHelper.getLoginCall(email,password).enqueue(object : Callback<UserResponse> {
            override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                stopProgress()
                val error = getString(R.string.ws_failure)
                toast(error)
            }
            override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                stopProgress()
                // Only a 2xx body is read; any other HTTP status ends with the progress stopped
                // and no message.
                if(response.isSuccessful){
                    if(response.body()!!.isSuccess){
                        val user = response.body()!!.user
                        // The user is stored before navigating, so the next screen can already
                        // read it.
                        Helper.setUser(user)
                        if (response.body()!!.user.isMobileVerify)
                            UiHelper.startHomeActivity(mActivity)
                        else
                            UiHelper.startVerifyMobileActivity(mActivity)

                    } else{
                        toast(response.body()!!.message)
                    }
                }
            }
        })
    }
    /**
     * Email is checked before password; the first field that fails shows its toast and returns, so
     * at most one message appears per tap.
     */
    private  fun isValid(): Boolean{
        var email =
            et_email.text.toString()
        if(!StringUtils.isValid(email)) {
            toast(getString(R.string.validation_email))
            return false
        }
        var password = et_password.text.toString()
        if(!StringUtils.isValid(password)) {
            toast(getString(R.string.validation_password))
            return false
        }
        return  true

    }


}
