/*
 * Shows a list of BannerModel items, each as one rounded image loaded with Picasso. The base
 * adapter inflates home_banner_layout, asks getViewHolder for a CustomViewHolder and passes each
 * item to setData, which hands it to that holder's bind().
 */
package com.evviria.android.user_interface.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.BannerModel
import com.evviria.android.user_interface.adapters.recycler_adapters.BaseRecyclerViewAdapter
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.RoundedImageView
import com.squareup.picasso.Picasso

class BannerAdapter(context: Context) : BaseRecyclerViewAdapter<BannerModel>(context) {
    override fun setData(holder: RecyclerView.ViewHolder, data: BannerModel, position: Int) {
        // The cast throws ClassCastException if a holder of another type arrives; getViewHolder
        // only creates CustomViewHolder.
        holder as CustomViewHolder
        holder.bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = CustomViewHolder(view)


    override fun getView(): Int = R.layout.home_banner_layout


    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.ivBanner)
        lateinit var ivBanner: RoundedImageView

        init {
            ButterKnife.bind(this, view)
            view.setOnClickListener {
            }

        }

        fun bind(data: BannerModel, position: Int) {
            // data.vImage!! throws if the URL is null; when isValid rejects it, ivBanner is left
            // showing whatever it held before.
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get()
                        .load(data.vImage)
                        .resize(UiHelper.getDeviceWidthInPercentage(100), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivBanner)
            }
        }

    }

}
