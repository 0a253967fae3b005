/*
 * Shows cancel reasons as a single-choice list of radio buttons and remembers which row is chosen.
 * A caller passes the chosen index to setSelectedPos, which redraws the rows so that only the row
 * at that position is checked, and getSelectedReason then reads that row's reason. Clicks on the
 * row or on its radio button both go to onItemClick; the adapter never changes selectedPos by
 * itself.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.CancelReason
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.StringUtils
import com.evviria.android.views.XRadioButton

open class OptionsCancelAdapter(context: Context) : BaseRecyclerViewAdapter<CancelReason>(context) {

    /**
     * Starts as INVALID, so no button is checked until setSelectedPos is called.
     */
    private var selectedPos = AppConstants.INVALID

    fun setSelectedPos(position: Int) {
        selectedPos = position
        // A full refresh is used so the previously checked row also rebinds; moving from 1 to 3
        // must uncheck row 1 as well as check row 3.
        notifyDataSetChanged()
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: CancelReason, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * Reads the reason from the current list by the stored index instead of keeping a copy of the
     * text.
     */
    fun getSelectedReason(): String {
        // With no pick there is no reason yet, and ReasonPopup asks the user to select one.
        return if (selectedPos == AppConstants.INVALID) {
            StringUtils.EMPTY_STRING
        } else mArrayList!![selectedPos].reason!!
    }

    override fun getView(): Int {
        return R.layout.option_layout
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.radio_cancel_reason)
        lateinit var rdCancelReason: XRadioButton

        init {
            ButterKnife.bind(this, view)
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) this@OptionsCancelAdapter.onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: CancelReason, position: Int) {
            this.rdCancelReason.setText(data.reason)
            // Set on every bind because a recycled radio button keeps its last checked state.
            rdCancelReason.setChecked(selectedPos == position)

            // The radio button handles its own taps, so the row listener would not fire for them;
            // this forwards them the same way.
            this.rdCancelReason.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) this@OptionsCancelAdapter.onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }


    }
}
