/*
 * Lists time slots as plain strings in item_item rows and highlights the selected one. selectedPos
 * is shared state: a caller sets it, its setter refreshes the list, and bind compares each row's
 * position with it to set the selected state and a primary or gray text colour. Clicks report the
 * tapped position and string through onItemClick; this class never updates selectedPos itself on a
 * click.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.utilities.AppConstants
import com.evviria.android.views.XTextView

open class TimeAdapter(context: Context) : BaseRecyclerViewAdapter<String>(context) {

    /**
     * INVALID: no slot is selected. The setter redraws every row, so the old highlight clears too.
     */
    var selectedPos: Int = AppConstants.INVALID
        set(selectedPos) {
            field = selectedPos
            notifyDataSetChanged()
        }


    override fun getView(): Int {
        return R.layout.item_item
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: String, position: Int) {
        with(holder as CustomViewHolder) {
            bind(data, position)
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tv_time_slot)
        lateinit var tvTimeSlot: XTextView


        init {
            ButterKnife.bind(this, view)

            // The NO_POSITION check skips clicks on a row that is no longer tied to an item.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: String, position: Int) {


            tvTimeSlot.text = data

            // Example: with selectedPos 2, only the row at position 2 is selected and colored
            // primary, and every other row is gray.
            tvTimeSlot.isSelected = selectedPos == position

            if (selectedPos == position) {
                tvTimeSlot.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            } else {
                tvTimeSlot.setTextColor(ContextCompat.getColor(mContext, R.color.gray_box_text))
            }
        }
    }
}
