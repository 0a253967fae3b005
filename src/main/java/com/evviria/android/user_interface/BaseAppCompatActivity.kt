/*
 * Open base activity that gathers shared helpers for toolbar setup, progress dialogs, toasts,
 * network checks and a storage and camera permission check. onCreate stores the instance in
 * mActivity, which the toolbar and permission methods read, so they must not run before it.
 * setUpToolbar must run before updateToolbar, because the header views stay null until it looks
 * them up. onStart records the started activity in the static CURRENT_ACTIVITY, so it holds
 * whichever instance started most recently.
 */
package com.evviria.android.user_interface

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.evviria.android.R
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView

open class BaseAppCompatActivity : AppCompatActivity(), AppConstants {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var CURRENT_ACTIVITY: BaseAppCompatActivity? = null
    }

    var TAG = ""
    lateinit var mActivity: BaseAppCompatActivity

    var toolbar: Toolbar? = null
        private set
    private var txtDashboardHeader: XTextView? = null
    private var txtHeader: XTextView? = null

    /**
     * Recomputed on every read rather than cached.
     */
    val isNetworkAvailable: Boolean
        get() = Helper.isNetworkAvailable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
    }

    fun setUpToolbar(isWhite: Boolean = true) {
        // The cast needs a layout containing R.id.toolbar, so call this only after setContentView.
        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        // The built-in title is hidden; the custom header views show the text instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar?.setNavigationIcon(if (isWhite) R.drawable.ic_back_white else R.drawable.ic_back_black)

        // Both casts need the toolbar to contain txt_dashboard_header and txt_header.
        txtDashboardHeader = toolbar?.findViewById(R.id.txt_dashboard_header) as XTextView
        txtDashboardHeader?.setTextColor(ContextCompat.getColor(mActivity, if (isWhite) R.color.white else R.color.black))
        txtHeader = toolbar?.findViewById(R.id.txt_header) as XTextView
        toolbar?.title = ""
    }

    fun setUpToolbarWithBackIcon(isWhite: Boolean = true) {
        setUpToolbar(isWhite)
        // This replaces the icon that setUpToolbar chose, so isWhite then only sets the dashboard
        // header color.
        toolbar?.setNavigationIcon(R.drawable.ic_back_with_gray_bg)
    }

    fun updateToolbar(toolbarTitle: String?) {
        // Null shows the dashboard header; any non-null string, even an empty one, shows txtHeader
        // with that text.
        if (toolbarTitle != null) {
            txtHeader?.visibility = View.VISIBLE
            txtDashboardHeader?.visibility = View.GONE
            txtHeader?.text = toolbarTitle
        } else {
            txtHeader?.visibility = View.GONE
            txtDashboardHeader?.visibility = View.VISIBLE

        }
        // This runs on every call, so a black header set by setUpToolbar(false) turns white.
        txtDashboardHeader?.setTextColor(ContextCompat.getColor(mActivity, R.color.white))

    }

    fun startProgress(isCancelable: Boolean) {
        UiHelper.startProgress(this, isCancelable)
    }

    fun stopProgress() {
        UiHelper.stopProgress(this)
    }

    fun toast(toastMsg: String): Toast {
        return UiHelper.toast(toastMsg)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button closes the activity, and the item is still passed to super for the
            // return value.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun isCameraAndGalleryPermissionGranted(): Boolean {
        // All three must be granted; if any one is missing, the result is false.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            return true
        return false
    }

    override fun onStart() {
        super.onStart()
        CURRENT_ACTIVITY = mActivity
    }
}
