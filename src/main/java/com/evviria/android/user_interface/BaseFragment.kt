/*
 * Open base fragment that uses its host BaseAppCompatActivity for toolbar setup, progress dialogs,
 * toasts and network checks. onCreate casts the host into mActivity, so the fragment must be
 * attached to a BaseAppCompatActivity, and the other helpers must not run before onCreate.
 * setUpToolbar installs the toolbar from the fragment's layout as the host's action bar.
 * updateToolbarTitle then switches that toolbar from the dashboard header to a text title.
 */
package com.evviria.android.user_interface

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View

import com.evviria.android.R
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView

import android.widget.Toast

open class BaseFragment : Fragment(), AppConstants {
    companion object {
        var TAG = BaseFragment::class.java.simpleName
    }

    lateinit var mActivity: BaseAppCompatActivity
    var toolbar: Toolbar? = null
    var txtTitle: XTextView? = null
    var txtDashboardHeader: XTextView? = null

    val isNetworkAvailable: Boolean
        get() = Helper.isNetworkAvailable(mActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws when no activity is attached, and the cast fails for any other activity
        // type.
        this.mActivity = (activity as BaseAppCompatActivity?)!!
        setHasOptionsMenu(true)
    }

    fun setUpToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar) as Toolbar
        txtTitle = toolbar?.findViewById(R.id.txt_header) as XTextView
        txtDashboardHeader = toolbar?.findViewById(R.id.txt_dashboard_header) as XTextView

        mActivity.setSupportActionBar(toolbar)
        // Unlike the activity version, up and home are disabled, so no navigation icon is set up
        // here.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        mActivity.supportActionBar?.setHomeButtonEnabled(false)
        mActivity.supportActionBar?.setDisplayShowHomeEnabled(false)
        mActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
    }

    fun updateToolbarTitle(title: String) {
        // Nothing in this class shows the dashboard header again after this.
        txtDashboardHeader?.visibility = View.GONE
        txtTitle?.visibility = View.VISIBLE
        txtTitle?.text = title
        setHasOptionsMenu(true)
        // This asks the host to rebuild its options menu so that it includes this fragment's
        // items.
        activity?.invalidateOptionsMenu()
    }

    fun toast(toastMsg: String): Toast {
        return UiHelper.toast(toastMsg)
    }

    fun startProgress(isCancelable: Boolean) {
        UiHelper.startProgress(mActivity, isCancelable)
    }

    fun stopProgress() {
        UiHelper.stopProgress(mActivity)
    }
}
