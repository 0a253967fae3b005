/*
 * Shows a list of MessageData as rows of the item_messages layout. The overrides give
 * BaseRecyclerViewAdapter its row layout and a holder for each row view. setData casts the holder
 * and hands it the item through bind. Each holder binds its views once, when it is created. A tap
 * goes to onItemClick with the item at the row's current position.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.MessageData
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

open class MessagesAdapter(context: Context) : BaseRecyclerViewAdapter<MessageData>(context) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.item_messages
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: MessageData, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }


    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_user_name)
        lateinit var tvUserName: XTextView
        @BindView(R.id.tv_date_time)
        lateinit var tvDateTime: XTextView
        @BindView(R.id.iv_profile)
        lateinit var ivProfile: ImageView
        @BindView(R.id.tv_last_message)
        lateinit var tvLastMessage: XTextView
        @BindView(R.id.tv_unread_count)
        lateinit var tvUnreadCount: XTextView

        init {
            ButterKnife.bind(this, view)
            // adapterPosition is read when the tap happens, not when the row is bound. A reused or
            // moved row therefore reports its current item. NO_POSITION, seen while a row is being
            // removed, is ignored.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: MessageData, position: Int) {
            tvUserName.text = data.vFullName
            tvLastMessage.text = data.tMessage
            // dAddedDate and vImage must be non-null here, or the !! throws while the row is
            // bound.
            tvDateTime.text = StringUtils.convertTimeToText(data.dAddedDate!!)
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get()
                        .load(data.vImage)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                        .into(ivProfile)
            } else {
                // Cancelling keeps an earlier load for this recycled row from later drawing
                // another user's picture over the placeholder.
                Picasso.get().cancelRequest(ivProfile)
                ivProfile.setImageResource(R.drawable.ic_placeholder)
            }
        }
    }
}
