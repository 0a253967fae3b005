/*
 * Shows a list of BookingProject entries, each row with a service name, policy text rendered from
 * HTML, a formatted price, an image and a booking status. getView supplies the row layout,
 * getViewHolder wraps a row view, and setData casts the holder and hands the item to
 * CustomViewHolder.bind. Row clicks go back to the adapter's onItemClick with the current position
 * and item. The status line is visible only when the adapter is built with isStatusDisplay set to
 * true.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.BookingProject
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

/**
 * isStatusDisplay defaults to false and is fixed for the adapter's lifetime, so every row shows or
 * hides the status the same way.
 */
open class OngoingBookingAdapter(context: Context, val isStatusDisplay: Boolean = false) : BaseRecyclerViewAdapter<BookingProject>(context) {
    override fun setData(holder: RecyclerView.ViewHolder, data: BookingProject, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.item_ongoing_booking
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_service_name)
        lateinit var tvServiceName: XTextView

        @BindView(R.id.iv_service)
        lateinit var ivService: ImageView

        @BindView(R.id.tv_service_desc)
        lateinit var tvServiceDesc: XTextView

        @BindView(R.id.tv_booking_price)
        lateinit var tvBookingPrice: XTextView

        @BindView(R.id.tv_booking_status)
        lateinit var tvBookingStatus: XTextView

        init {
            ButterKnife.bind(this, view)
            // The listener is set once per holder and reads the item from mArrayList at click
            // time, so it reports the row's current item rather than whatever was first bound;
            // NO_POSITION is skipped because the holder may have no adapter position yet.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) this@OngoingBookingAdapter.onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: BookingProject, position: Int) {
            tvServiceName.text = data.vName
            tvServiceDesc.text = Html.fromHtml(data.tPolicy)
            tvBookingStatus.text = data.eBookingStatus
            tvBookingPrice.text = mContext.getString(R.string.x_service_price,data.service_price)

            // Passing 0 as the height lets Picasso keep the image's aspect ratio while scaling its
            // width to 20% of the device width.
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get().load(data.vImage)
                        .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivService)
            } else {
                // A recycled holder may still have a load pending for its previous item, which
                // would overwrite the placeholder if not cancelled.
                Picasso.get().cancelRequest(ivService)
                ivService.setImageResource(R.drawable.ic_placeholder)
            }

            // Both branches are needed because a recycled view keeps the visibility set by its
            // last bind.
            if (isStatusDisplay)
                tvBookingStatus.visibility = View.VISIBLE
            else
                tvBookingStatus.visibility = View.GONE
        }
    }
}
