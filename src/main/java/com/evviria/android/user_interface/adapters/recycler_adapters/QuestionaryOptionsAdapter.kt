/*
 * Shows questionnaire options as a single-choice list of radio buttons. selectItem stores one
 * checked position and rebinds every row, and bind checks only the row at that position. Taps on a
 * row or on its radio button both pass the position and its item to onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.OptionsItem
import com.evviria.android.utilities.AppConstants
import com.evviria.android.views.XRadioButton

open class QuestionaryOptionsAdapter(context: Context) : BaseRecyclerViewAdapter<OptionsItem>(context) {

    // Marks the given position as checked and redraws the list
    fun selectItem(position: Int) {
        this.selectedItem = position
        // A full refresh also rebinds the row that was checked before, so it is cleared and not
        // only the new row is drawn.
        notifyDataSetChanged()
    }

    /**
     * INVALID (-1) matches no adapter position, so no option starts checked.
     */
    var selectedItem = AppConstants.INVALID


    override fun getView(): Int
        = R.layout.item_question_option

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: OptionsItem, position: Int) {
        (holder as CustomViewHolder).bind(data,position)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.radio_question)
        lateinit var radioQuestion:XRadioButton
        init {
            ButterKnife.bind(this,view)
            view.setOnClickListener{onItemClick(this.adapterPosition,mArrayList!![this.adapterPosition])}


        }
        fun bind(data: OptionsItem, position: Int){
            radioQuestion.text = data.vOptionTitle
            // With selectedItem 2, only row 2 is checked, and every other row, including recycled
            // views, is set to false.
            radioQuestion.isChecked = selectedItem == position
            // The radio button takes its own taps, so it gets the same handler as the row for
            // those taps to be reported.
            radioQuestion.setOnClickListener {
                onItemClick(this.adapterPosition,mArrayList!![this.adapterPosition])
            }
        }
    }
}
