/*
 * Builds the account screen: it inflates the layout, sets the toolbar title and sends taps on
 * every card to the one onClick handler. The profile, settings and emergency-contacts cards open
 * other screens through UiHelper, and invite-friends shares a plain-text message. Logout calls the
 * logout web service with a progress indicator, which is stopped on every outcome. A response that
 * succeeds and reports success clears stored preferences and opens the screen after the splash;
 * any other result shows a toast.
 */
package com.evviria.android.user_interface.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evviria.android.R
import com.evviria.android.user_interface.BaseFragment
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.BaseResponse
import com.evviria.android.web_services.WebServiceHelper

import kotlinx.android.synthetic.main.fragment_account.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountFragment : BaseFragment(), View.OnClickListener {

    /**
     * Root view, assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    internal  lateinit var view: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_account, container, false)

        setUpToolbar(view)
        val title = getString(R.string.title_account)
        updateToolbarTitle(title)

        setupMenu()
        initUI()




        // All six cards share this fragment as their listener, so onClick tells them apart by view
        // id.
        view.card_profile.setOnClickListener(this)
        view.card_settings.setOnClickListener(this)
        view.card_payments.setOnClickListener(this)
        view.card_emergency_contacts.setOnClickListener(this)
        view.card_invite_friends.setOnClickListener(this)
        view.card_logout.setOnClickListener(this)
        return view
    }

    private fun initUI() {
    }


    private fun setupMenu() {
    }

    override fun onClick(v: View?) {
        if(v != null){
            when (v.id) {
                R.id.card_profile -> UiHelper.startEditProfileActivity(mActivity)
                R.id.card_settings -> UiHelper.startSettingActivity(mActivity)
                R.id.card_payments -> {

                }
                R.id.card_emergency_contacts -> UiHelper.startContactUsActivity(mActivity)
                R.id.card_invite_friends -> {
                    val user = Helper.getUser()
                    // Falls back to an empty name when no user is stored or the user has no full
                    // name, so the message then begins with " has invited you".
                    val name = if(user == null) "" else user.vFullName ?: ""
                    val appName = getString(R.string.app_name)

                    // The link is built from this app's own package name, so it points at this
                    // app's store details page.
                    val playStoreLink = "http://play.google.com/store/apps/details?id=" + mActivity.packageName
                    val msg = "$name has invited you to use $appName\n$playStoreLink"

                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
                    sendIntent.type = "text/plain"
                    // An implicit ACTION_SEND intent with type text/plain lets the system offer
                    // any app that can share text.
                    startActivity(sendIntent)

                }
                R.id.card_logout -> callLogoutApi()
            }
        }
    }

    private fun callLogoutApi() {
        // Without a network the tap does nothing: no request is made and no toast is shown.
        if(Helper.isNetworkAvailable(mActivity)){
            startProgress(false)
            val call = WebServiceHelper.getLogoutCall()
            call.enqueue(object:Callback<BaseResponse>{
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    stopProgress()
                    if(response.isSuccessful){
                        // The non-null assertion throws if a successful HTTP response has an empty
                        // body.
                        if(response.body()!!.isSuccess){
                            // Preferences are cleared before the screen after the splash is
                            // opened.
                            Helper.clearPreferences()
                            UiHelper.startAfterSplash(mActivity)
                        }else{
                            toast(response.body()!!.message)
                        }
                    }else {
                        toast(getString(R.string.ws_failure))
                    }

                }

                // Network errors and other request failures show the same generic message as a
                // non-2xx response.
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))
                }
            })

        }
    }


}
