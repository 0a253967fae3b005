/*
 * Settings screen that sends taps on its cards to other screens and toggles push notifications
 * through the server. The switch starts from the stored user's push flag and changes only after
 * the server accepts the new value, and at that point the stored user is updated too. The
 * change-password card is shown only for users with the normal login type.
 */
package com.evviria.android.user_interface.activities

import android.os.Bundle
import android.view.View

import com.evviria.android.R
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper

import kotlinx.android.synthetic.main.activity_settting.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingActivity : BaseAppCompatActivity(), View.OnClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.card_privacy_policy -> UiHelper.startCMSActivity(mActivity, getString(R.string.title_privacy_policy), "PRIVACY_POLICY")
            R.id.card_contact_us -> UiHelper.startContactUsActivity(mActivity)
            R.id.card_about_us -> UiHelper.startCMSActivity(mActivity, getString(R.string.title_about_us), "ABOUT_US")
            R.id.card_change_password -> UiHelper.startChangePasswordActivity(mActivity)
            // The switch is not flipped here: a checked switch sends PUSH_OFF, an unchecked one
            // PUSH_ON, and the reply handler sets its state.
            R.id.card_push -> {
                if (switch_push.isChecked) {
                    changePushNotification(AppConstants.PUSH_OFF)
                } else {
                    changePushNotification(AppConstants.PUSH_ON)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settting)
        setUpToolbar()
        updateToolbar(getString(R.string.action_settings))

        // Click Listener declaration
        card_push.setOnClickListener(this@SettingActivity)
        card_change_password.setOnClickListener(this@SettingActivity)
        card_about_us.setOnClickListener(this@SettingActivity)
        card_contact_us.setOnClickListener(this@SettingActivity)
        card_privacy_policy.setOnClickListener(this@SettingActivity)

        val user = Helper.getUser()

        // Requires a stored user; the !! throws if none is saved. The switch is checked only when
        // the flag equals PUSH_ON.
        switch_push.isChecked = user!!.ePushNotification.equals(AppConstants.PUSH_ON)

        // check login type
        if (user.eLoginType.equals(AppConstants.LOGIN_TYPE_NORMAL)) {
            card_change_password.visibility = View.VISIBLE
        } else {
            card_change_password.visibility = View.GONE
        }


    }

    /**
     * Without network nothing is sent and the switch keeps its old state.
     */
    private fun changePushNotification(ePushNotification: String) {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            WebServiceHelper.changePushNotificationCall(ePushNotification).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    // A null body makes the !! throw. On success the switch and the saved user
                    // both take the requested value, so the screen and storage agree; an
                    // unsuccessful reply changes nothing and shows no message.
                    if (response.isSuccessful && response.body()?.isSuccess!!) {
                        switch_push.isChecked = ePushNotification.equals(AppConstants.PUSH_ON)
                        val user = Helper.getUser()
                        user!!.ePushNotification = ePushNotification
                        Helper.setUser(user)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    // Only transport failures show this toast.
                    toast(getString(R.string.ws_failure))
                }

            })
        }
    }
}
