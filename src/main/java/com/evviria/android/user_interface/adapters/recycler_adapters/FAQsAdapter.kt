/*
 * Shows FAQ entries as question and answer rows by filling in the BaseRecyclerViewAdapter hooks
 * for the layout id, holder creation and per-row binding. Each holder sets its two text views and
 * reports taps through onItemClick with the row's position and entry.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.FaqsQuestion
import com.evviria.android.views.XTextView

open class FAQsAdapter(context: Context) : BaseRecyclerViewAdapter<FaqsQuestion>(context) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: FaqsQuestion, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getView(): Int {
        return R.layout.item_questions_answers
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            ButterKnife.bind(this, view)
            // adapterPosition is NO_POSITION (-1) once the row no longer maps to an item, for
            // example right after removal, so the check keeps mArrayList from being read at -1.
            view.setOnClickListener(View.OnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) })
        }

        @BindView(R.id.tv_question)
        lateinit var tvQuestion: XTextView
        @BindView(R.id.tv_answer)
        lateinit var tvAnswer: XTextView

        fun bind(data: FaqsQuestion, position: Int) {
            tvQuestion.text = "Q: " + data.tQuestion
            tvAnswer.text = "Ans: " + data.tAnswer
        }

    }

}
