/*
 * Shows past bookings in item_past_booking rows. The base adapter gets the layout from getView and
 * a holder from getViewHolder, then passes each BookingProject to setData, which forwards it to
 * the holder's bind. Tapping a row sends its position and its item from mArrayList back through
 * onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.BookingProject
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

open class PastBookingAdapter(context: Context) : BaseRecyclerViewAdapter<BookingProject>(context) {
    override fun getView(): Int {
        return R.layout.item_past_booking
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: BookingProject, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tv_service_name)
        lateinit var tvServiceName: XTextView

        @BindView(R.id.tv_service_desc)
        lateinit var tvServiceDesc: XTextView

        @BindView(R.id.tv_booking_status)
        lateinit var tvBookingStatus: XTextView

        @BindView(R.id.tv_booking_price)
        lateinit var tvBookingPrice: XTextView

        @BindView(R.id.iv_service)
        lateinit var ivService: ImageView

        init {
            ButterKnife.bind(this, view)
            // The NO_POSITION check ignores taps on a row that has no bound position, so
            // mArrayList is never indexed with an invalid position.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) this@PastBookingAdapter.onItemClick(adapterPosition, mArrayList!![adapterPosition]) }

        }

        @SuppressLint("SetTextI18n")
        fun bind(data: BookingProject, position: Int) {
            tvServiceName.text = data.vName
            // fromHtml turns the markup in tPolicy into styled text, and the one-argument form is
            // deprecated on newer API levels.
            @Suppress("DEPRECATION")
            tvServiceDesc.text = Html.fromHtml(data.tPolicy)
            tvBookingStatus.text = data.eBookingStatus
            tvBookingPrice.text = mContext.getString(R.string.x_service_price, data.service_price)
            if (data.eBookingStatus != null) {
                // Completed bookings get a green capsule, cancelled ones a red capsule, and any
                // other status gets the cync capsule.
                when (data.eBookingStatus) {
                    AppConstants.STATUS_COMPLETED -> tvBookingStatus.setBackgroundResource(R.drawable.left_round_green_capsule)
                    AppConstants.STATUS_CANCELLED -> tvBookingStatus.setBackgroundResource(R.drawable.left_round_red_capsule)
                    else -> tvBookingStatus.setBackgroundResource(R.drawable.left_round_cync_capsule)
                }
                tvBookingStatus.text = data.eBookingStatus
            }
            // vImage must be non-null because !! throws otherwise. The picture is resized to 20%
            // of the device width, and a height of 0 makes Picasso keep the aspect ratio.
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get().load(data.vImage).resize(UiHelper.getDeviceWidthInPercentage(20), 0).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivService)
            }
        }

    }
}
