/*
 * Shows a bottom sheet where the user rates a provider and writes a review, then hands both back
 * to the host activity. The caller must pass the provider through setProvider before the view is
 * built, because initUI reads it only once, in onCreateView, to show the photo and name. onAttach
 * stores the host activity and, if it implements WriteReviewListener, the listener. The continue
 * button runs isValid and, only when it passes, dismisses the sheet and calls onSubmit with the
 * rating and the review text.
 */
package com.evviria.android.user_interface.fragments

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.AppCompatRatingBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.R
import com.evviria.android.models.ProviderDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XEditText
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * show write review dialog
 */
class WriteReviewPopup : BottomSheetDialogFragment() {
    private var mActivity: BaseAppCompatActivity? = null
    private var writeReviewListener: WriteReviewListener? = null
    private var providerDetails: ProviderDetail? = null
    /**
     * Assigned in onCreateView; initUI, setListener and isValid all read it, so none of them may
     * run before inflation.
     */
    internal lateinit var view: View
    fun setProvider(provider: ProviderDetail){
        this.providerDetails = provider

    }

    companion object {
         fun newInstance(): WriteReviewPopup{
            return WriteReviewPopup()
        }

    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must be a BaseAppCompatActivity, since isValid shows its toasts through
        // mActivity; the listener below is optional.
        mActivity = activity as BaseAppCompatActivity
        try {
            writeReviewListener = context as WriteReviewListener
        } catch (e: ClassCastException) {
            // host does not implement the listener; keep the current one (none: submit only closes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom sheet theme in onCreate, before the dialog is created.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         view = inflater.inflate(R.layout.dialog_write_review, container, false)
        initUI()
        setListener()
        return view
    }

    private fun initUI() {
        // Loads the photo only when the provider has a valid image URL. Width comes from
        // UiHelper.getDeviceWidthInPercentage(20), and a height of 0 lets Picasso keep the aspect
        // ratio.
        if (StringUtils.isValid(providerDetails?.vImage)) {
            Picasso.get().load(providerDetails?.vImage)
                    .resize(UiHelper.getDeviceWidthInPercentage(20),0)
                    .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                    .into(view.findViewById<CircleImageView>(R.id.iv_worker_profile))
        }

        // If no provider was set, the safe call yields null and the name view gets null text.
        view.findViewById<XTextView>(R.id.tv_user_name)?.text = providerDetails?.vFullName
    }

    private fun setListener() {
        view.findViewById<XButton>(R.id.btn_continue).setOnClickListener {
            if(isValid()) {
                // Dismisses first, then reports. A rating of 4.5 reaches onSubmit as "4.5"; with
                // no listener the sheet just closes.
                dismiss()
                writeReviewListener?.onSubmit(view.findViewById<AppCompatRatingBar>(R.id.rating_bar).rating.toString(),
                        view.findViewById<XEditText>(R.id.et_review).text.toString())
            }
        }
    }

    private fun isValid():Boolean{
        // Checks run in order, so a missing rating is reported alone and the review text is
        // checked only once a rating exists.
        if (view.findViewById<AppCompatRatingBar>(R.id.rating_bar).rating == 0f){
            mActivity!!.toast(getString(R.string.validation_select_rating))
            return false
        }else if(!StringUtils.isValid(view.findViewById<XEditText>(R.id.et_review).text.toString())){
            mActivity!!.toast(getString(R.string.validation_write_review))
            return false
        }
        return true
    }


    interface WriteReviewListener {
        fun onSubmit(rating: String, reviewNote: String)
    }

}
