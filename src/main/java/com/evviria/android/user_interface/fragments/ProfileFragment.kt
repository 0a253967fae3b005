/*
 * Shows the stored user's name, email, photo and push-notification setting, and sends taps to
 * other screens or to logout. onCreateView inflates the layout into the shared view field, then
 * initUI reads the user from Helper, wires the click listeners and fills the fields. onResume
 * fills name, email and photo again each time the fragment comes back. The push toggle and logout
 * each enqueue a WebServiceHelper call, and they do nothing when there is no network. The push
 * switch and the stored user change only after the server reports success.
 */
package com.evviria.android.user_interface.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.R
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XTextView
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : BaseFragment() {


    /**
     * Set in onCreateView and read by initUI, onResume and the push callback, so none of these may
     * run before onCreateView.
     */
    internal lateinit var view: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_profile, container, false)
        setUpToolbar(view)
        updateToolbarTitle(getString(R.string.profile))
        setupMenu()
        initUI()
        return view
    }

    private fun initUI() {

        // The double-bang throws if Helper has no stored user, so this screen needs a user to be
        // saved already.
        val user = Helper.getUser()!!

        val switch_push = view.findViewById<SwitchCompat>(R.id.switch_push)
        // Any stored value other than PUSH_ON shows the switch as off.
        switch_push.isChecked =
                user.ePushNotification == AppConstants.PUSH_ON


        // This listener does not flip the switch itself. It asks the server for the opposite of
        // what is shown, and the switch changes only in changePushNotification's success branch.
        view.findViewById<CardView>(R.id.card_push).setOnClickListener {
            if (switch_push.isChecked) {
                changePushNotification(AppConstants.PUSH_OFF)
            } else {
                changePushNotification(AppConstants.PUSH_ON)

            }
        }

        view.findViewById<CardView>(R.id.card_about_us).setOnClickListener({
            UiHelper.startCMSActivity(mActivity, getString(R.string.title_about_us), AppConstants.ABOUT_US)
        })

        view.findViewById<XTextView>(R.id.tv_logout).setOnClickListener({
            // The listener passed to the dialog starts logout; its dialog and which arguments are
            // unused.
            UiHelper.showLogoutDialog(mActivity, getString(R.string.logout_confirm_msg), DialogInterface.OnClickListener { dialog, which ->
                callLogoutApi()
            })
        })

        view.findViewById<CardView>(R.id.card_share).setOnClickListener({
            UiHelper.startShareWithFriendActivity(mActivity)
        })

        view.findViewById<CardView>(R.id.card_faq).setOnClickListener({
            UiHelper.startFAQActivity(mActivity)
        })

        view.findViewById<XButton>(R.id.btn_edit).setOnClickListener({
            UiHelper.startEditProfileActivity(mActivity)
        })

        view.findViewById<XTextView>(R.id.tv_name).text = user.vFullName
        view.findViewById<XTextView>(R.id.tv_email).text = user.vEmail

        // The placeholder stays unless the URL passes isValid.
        if (StringUtils.isValid(user.vImage)) {
            // The height of 0 tells Picasso to scale the height to keep the image's aspect ratio
            // at the width from getDeviceWidthInPercentage(20).
            Picasso.get().load(user.vImage).resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(view.findViewById<CircleImageView>(R.id.iv_profile))
        }

    }

    override fun onResume() {
        super.onResume()

        // The user is read again here, not cached from initUI, so a user saved while another
        // screen was open shows on return.
        val user = Helper.getUser()!!

        view.findViewById<XTextView>(R.id.tv_name).text = user.vFullName
        view.findViewById<XTextView>(R.id.tv_email).text = user.vEmail

        if (StringUtils.isValid(user.vImage)) {
            Picasso.get().load(user.vImage).resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .into(view.findViewById<CircleImageView>(R.id.iv_profile))
        }

    }

    private fun setupMenu() {

    }

    /**
     * call Push Notification API
     */


    private fun changePushNotification(pushStatus: String) {
        // With no network the method returns silently, with no toast, and the switch keeps its
        // state.
        if (Helper.isNetworkAvailable(mActivity)) {
            // Both callbacks call stopProgress, so the indicator is closed on every outcome.
            startProgress(false)

            WebServiceHelper.changePushNotificationCall(pushStatus).enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    // A non-2xx response or isSuccess false only stops the progress, with no
                    // message. A null body throws at the double-bang.
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            val switch_push = view.findViewById<SwitchCompat>(R.id.switch_push)
                            // The switch is set from the requested status, not toggled, so it
                            // matches what the server accepted.
                            switch_push.isChecked = pushStatus == AppConstants.PUSH_ON

                            // The user is saved back so that initUI and onResume show the new
                            // setting later.
                            val user = Helper.getUser()!!
                            user.ePushNotification = pushStatus
                            Helper.setUser(user)
                        }

                    }
                }

            })


        }

    }

    /**
     * This is reached from the logout dialog's listener in initUI.
     */
    internal fun callLogoutApi() {
        if (Helper.isNetworkAvailable(mActivity)) {

            startProgress(false)
            WebServiceHelper.getLogoutCall().enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {

                        if (response.body()!!.isSuccess) {
                            // Stored preferences are cleared before leaving, so the next screen
                            // starts without the old session's data.
                            Helper.clearPreferences()
                            UiHelper.startAfterSplash(mActivity)
                        } else {
                            // A logical failure shows the server's own message; an HTTP error
                            // below shows the generic failure text.
                            toast(response.body()!!.message)
                        }
                    } else {
                        toast(getString(R.string.ws_failure))
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }
            })
        }
    }


}
