/*
 * Shows a bottom sheet that asks whether to share contact details, then opens the enter-location
 * screen with the service, the questionnaire text and that answer. The caller must call setData
 * before the continue button can do anything. onCreateView sets the default answer to yes, and the
 * radio group listener updates it as the user changes the choice.
 */
package com.evviria.android.user_interface.fragments

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.evviria.android.R
import com.evviria.android.models.ServiceDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XRadioButton

class SharePopupDialog : BottomSheetDialogFragment() {
    internal lateinit var view: View
    private var serviceDetail: ServiceDetail? = null
    private var shareContactDetail: String? = null
    private var questionaries: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.layout_share_dilog, container, false)
        // The yes button is checked before setListener attaches the change listener, so the
        // listener does not fire here. The next line sets the matching value by hand.
        view.findViewById<XRadioButton>(R.id.radio_yes).isChecked = true
        shareContactDetail = AppConstants.YES
        setListener()

        return view
    }

    fun setData(mService: ServiceDetail, text: String) {
        questionaries = text
        serviceDetail = mService
    }

    companion object {

        fun newInstance(): SharePopupDialog {
            return SharePopupDialog()
        }
    }

    private fun setListener() {
        view.findViewById<RadioGroup>(R.id.rg_share_contact).setOnCheckedChangeListener { radioGroup, checkedId ->
            when {
                checkedId == R.id.radio_yes -> shareContactDetail = AppConstants.YES
                checkedId == R.id.radio_no -> shareContactDetail = AppConstants.NO
            }

        }
        view.findViewById<XButton>(R.id.btn_continue).setOnClickListener {
            // If setData was never called, the click is silently ignored.
            if (serviceDetail != null && questionaries != null && shareContactDetail != null) {
                // The cast requires the hosting activity to be a BaseAppCompatActivity.
                UiHelper.startEnterLocationActivity(activity as BaseAppCompatActivity, serviceDetail!!, questionaries!!, shareContactDetail!!)
            }
        }
    }
}
