/*
 * Shows a bottom sheet listing cancel reasons fetched from the web service, lets the user pick one
 * and passes the chosen reason to the host activity. onAttach takes the host as
 * ReasonPopupListener, and onCreateView builds the adapter, wires the continue button and starts
 * the request. The response callback refills the adapter. On continue, the button reads the
 * adapter's selected reason, calls onContinue and dismisses. The host must be a
 * BaseAppCompatActivity that implements ReasonPopupListener, because later calls use both with !!.
 */
package com.evviria.android.user_interface.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.R
import com.evviria.android.models.CancelReason
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.OptionsCancelAdapter
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.views.XButton
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.CancelReasonResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReasonPopup : BottomSheetDialogFragment() {
    internal lateinit var view: View
    private var optionsCancelAdapter: OptionsCancelAdapter? = null
    var mActivity: BaseAppCompatActivity? = null

    /**
     * Stays null when the host does not implement ReasonPopupListener, because onAttach swallows
     * the cast failure.
     */
    private var mListener: ReasonPopupListener? = null

    interface ReasonPopupListener {
        fun onContinue(reason: String)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            mListener = context as ReasonPopupListener
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.dialog_cancel_booking, container, false)
        // A nullable cast: a null activity gives null, but an activity of another type throws
        // ClassCastException.
        mActivity = activity as BaseAppCompatActivity?

        optionsCancelAdapter = object : OptionsCancelAdapter(activity!!.applicationContext) {
            override fun onItemClick(position: Int, data: CancelReason) {
                super.onItemClick(position, data)
                // Records the tapped row on the adapter so that getSelectedReason can return it
                // when continue is pressed.
                optionsCancelAdapter!!.setSelectedPos(position)
            }
        }
        view.findViewById<RecyclerView>(R.id.rcv_options).adapter = optionsCancelAdapter
        setListener()
        loadData()

        return view
    }

    private fun loadData() {
        // With no network, no request is made, the list stays empty and no message is shown.
        if (Helper.isNetworkAvailable(mActivity!!)) {
            mActivity!!.startProgress(false)
            WebServiceHelper.cancelReasonsCall.enqueue(object : Callback<CancelReasonResponse> {
                override fun onFailure(call: Call<CancelReasonResponse>, t: Throwable) {
                    mActivity!!.stopProgress()
                }

                override fun onResponse(call: Call<CancelReasonResponse>, response: Response<CancelReasonResponse>) {
                    // Progress is stopped before the status is checked, so the indicator also
                    // clears on error responses.
                    mActivity!!.stopProgress()
                    if (response.isSuccessful) {
                        // The list is replaced only when the HTTP call succeeds and the body's
                        // isSuccess flag is true; otherwise the current rows stay.
                        if (response.body()!!.isSuccess) {
                            // Clearing first keeps a second load from appending duplicate rows.
                            optionsCancelAdapter!!.clear()
                            optionsCancelAdapter!!.addAll(response.body()!!.data)
                        }
                    }
                }

            })
        }
    }

    companion object {

        fun newInstance(): ReasonPopup {
            return ReasonPopup()
        }
    }

    private fun setListener() {
        view.findViewById<XButton>(R.id.btn_continue_reson).setOnClickListener {
            // Without a valid selection, the user gets a toast and the sheet stays open for
            // another try.
            if (StringUtils.isValid(optionsCancelAdapter!!.getSelectedReason())) {
                mListener!!.onContinue(optionsCancelAdapter!!.getSelectedReason())
                dismiss()
            } else {
                mActivity!!.toast(getString(R.string.validation_select_reason))
            }
        }
    }
}
