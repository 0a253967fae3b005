/*
 * Provides the layout, the holder and the per-row binding for a list of ServiceModel items. Each
 * holder binds its two views with ButterKnife once, in init, and reports a tap on the row through
 * onItemClick with the current position and item. bind sets the service name and loads vImage with
 * Picasso when it is valid; otherwise it cancels any pending load and shows the placeholder.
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

open class RecommendedServiceAdapter(context: Context) : BaseRecyclerViewAdapter<ServiceModel>(context) {
    override fun getView(): Int
        = R.layout.item_recomended_services

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * The cast holds because getViewHolder only creates CustomViewHolder instances.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: ServiceModel, position: Int) {
        (holder as CustomViewHolder).bind(data,position)
    }

    /**
     * It is an inner class so it can reach the adapter's mArrayList and onItemClick.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_service_name)
        lateinit var tvServiceName:XTextView
        @BindView(R.id.iv_service)
        lateinit var ivService:ImageView
        init {
            // This fills the lateinit fields through
            // RecommendedServiceAdapter$CustomViewHolder_ViewBinding; reading them before this
            // line throws.
            ButterKnife.bind(this,view)
            // A tap anywhere on the row reports the current adapter position and its item.
            view.setOnClickListener{onItemClick(this.adapterPosition,mArrayList!!.get(this.adapterPosition))}

        }
        /**
         * Runs each time the holder is reused for a row, so every branch must set the image view
         * fully.
         */
        fun bind(data: ServiceModel, position: Int){
            tvServiceName.text = data.vName
            // vImage must be non-null here; the image is loaded only when StringUtils accepts it.
            if (StringUtils.isValid(data.vImage!!)){
                // The placeholder shows while loading and again if the load fails.
                Picasso.get()
                        .load(data.vImage)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                        .into(ivService)
            } else {
                // Cancelling stops a load still pending from the holder's previous row, so that
                // image cannot replace the placeholder later.
                Picasso.get().cancelRequest(ivService)
                ivService.setImageResource(R.drawable.ic_placeholder)
            }
        }
    }

}
