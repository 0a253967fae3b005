/*
 * Shows images loaded by Picasso from String paths in photos_item rows. The base adapter gets the
 * layout and holder from getView and getViewHolder, setData forwards each string to bind, and a
 * tap reports the row's position and string through onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.squareup.picasso.Picasso

open class PhotoAdapter(context: Context) : BaseRecyclerViewAdapter<String>(context) {
    override fun getView(): Int {
        return R.layout.photos_item
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: String, position: Int) {
        (holder as CustomViewHolder).bind(data, position)

    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.iv_photo)
        lateinit var ivPhoto: ImageView

        init {
            ButterKnife.bind(this, view)
            // A tap on a holder without an adapter position is ignored, so mArrayList is read only
            // at a bound position.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: String, position: Int) {
            // A string that fails isValid skips loading and shows the placeholder, so a recycled
            // ImageView does not keep its previous picture.
            if (StringUtils.isValid(data)) {
                // The width is 20% of the device width and the height is 0, so Picasso scales the
                // image and keeps its aspect ratio.
                Picasso.get().load(data).resize(UiHelper.getDeviceWidthInPercentage(20),
                        0).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivPhoto)
            } else {
                // Cancelling a pending load on this recycled view stops an earlier request from
                // replacing the placeholder when it finishes.
                Picasso.get().cancelRequest(ivPhoto)
                ivPhoto.setImageResource(R.drawable.ic_placeholder)
            }

        }


    }

}
