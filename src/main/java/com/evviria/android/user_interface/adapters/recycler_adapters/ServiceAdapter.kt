/*
 * Shows ServiceModel items as item_service rows, each with a name, a formatted price and an image.
 * The base adapter gets the layout from getView and a holder from getViewHolder, then passes each
 * item to setData, which casts the holder and calls bind. Tapping a row reports its current
 * position and item through onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.ServiceModel
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

open class ServiceAdapter(context: Context) : BaseRecyclerViewAdapter<ServiceModel>(context) {

    override fun getView(): Int {
        return R.layout.item_service
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: ServiceModel, position: Int) {
        with(holder as CustomViewHolder) {
            bind(data,position)
        }
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tv_service_name)
        lateinit var tvServiceName: XTextView

        @BindView(R.id.tv_price)
        lateinit var tvPrice: XTextView

        @BindView(R.id.ivservice)
        lateinit var ivService: ImageView

        init {
            ButterKnife.bind(this, view)
            // adapterPosition is NO_POSITION while a row is detached from the data, so such clicks
            // are dropped instead of indexing mArrayList with that value.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: ServiceModel, position: Int) {
            tvServiceName.text = data.vName
            tvPrice.text = mContext.getString(R.string.x_service_price, data.service_price)

            // vImage must be non-null or the !! throws; when StringUtils.isValid rejects it, the
            // placeholder branch runs.
            if (StringUtils.isValid(data.vImage!!)) {
                // Width is 20 percent of the device width from UiHelper; a height of 0 lets
                // Picasso keep the image's aspect ratio.
                Picasso.get().load(data.vImage).resize(UiHelper.getDeviceWidthInPercentage(20), 0).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivService)
            } else {
                // Cancelling stops an earlier load started for this recycled holder from replacing
                // the placeholder later.
                Picasso.get().cancelRequest(ivService)
                ivService.setImageResource(R.drawable.ic_placeholder)
            }
        }
    }
}
