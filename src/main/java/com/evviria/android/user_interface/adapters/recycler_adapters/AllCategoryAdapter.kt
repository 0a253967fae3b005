/*
 * Shows ServiceModel items as rows with a name and an image loaded by Picasso, using
 * all_service_item_layout. The base adapter creates CustomViewHolder through getViewHolder and
 * sends each item through setData to bind(); taps reach onItemClick, which subclasses of this open
 * class may override.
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

open class AllCategoryAdapter(context: Context) : BaseRecyclerViewAdapter<ServiceModel>(context) {
    override fun setData(holder: RecyclerView.ViewHolder, data: ServiceModel, position: Int) {
        holder as CustomViewHolder
        holder.bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = CustomViewHolder(view)


    override fun getView(): Int = R.layout.all_service_item_layout


    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.tvServiceName)
        lateinit var tvServiceName: XTextView

        @BindView(R.id.ivService)
        lateinit var ivService: ImageView


        init {
            ButterKnife.bind(this, view)
            // onBindViewHolder in the base class sets a new listener on itemView at each bind of a
            // non-empty list, replacing this one.
            view.setOnClickListener {

                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition])
            }

        }

        fun bind(data: ServiceModel, position: Int) {
            tvServiceName.text = data.vName
            // data.vImage!! throws on a null URL; an invalid one leaves ivService unchanged while
            // the name is still set.
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get()
                        .load(data.vImage)
                        .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivService)
            }

        }

    }

}
