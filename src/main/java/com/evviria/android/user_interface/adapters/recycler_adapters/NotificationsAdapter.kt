/*
 * Shows a list of NotificationData as rows of the item_notifications layout, each with the message
 * text and its date. The overrides give the base adapter its layout and row holder. setData casts
 * the holder and calls bind. Taps go to onItemClick with the item at the tapped row's current
 * position.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.NotificationData
import com.evviria.android.utilities.StringUtils
import com.evviria.android.views.XTextView

open class NotificationsAdapter(context: Context) : BaseRecyclerViewAdapter<NotificationData>(context) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * The cast holds because getViewHolder here only ever creates CustomViewHolder.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: NotificationData, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getView(): Int {
        return R.layout.item_notifications
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_description)
        lateinit var tvDescription: XTextView
        @BindView(R.id.tv_date_time)
        lateinit var tvDateTime: XTextView

        init {
            ButterKnife.bind(this, view)
            // A tap during removal yields NO_POSITION and is dropped. Otherwise the item is looked
            // up in mArrayList at the current position.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: NotificationData, position: Int){
            tvDescription.text = data.tMessage
            // dAddedDate must be non-null, or the !! throws. The date is formatted with
            // APP_DATE_TIME_FORMAT.
            tvDateTime.text = StringUtils.formatDate(data.dAddedDate!!, StringUtils.APP_DATE_TIME_FORMAT)
        }

    }
}
