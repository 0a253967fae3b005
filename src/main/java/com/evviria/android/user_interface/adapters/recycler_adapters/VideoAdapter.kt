/*
 * Provides the layout, the holder and the per-row binding for a list of ServicesVideosItem rows.
 * Each holder binds its thumbnail and play icon with ButterKnife in init and sets one click
 * listener there. That listener passes the current position and item to onItemClick. bind loads
 * vVideo into the thumbnail with Picasso only when StringUtils accepts it.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.ServicesVideosItem
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.squareup.picasso.Picasso

/**
 * Adapter for ServicesVideosItem rows, each showing a thumbnail loaded from vVideo.
 */
open class VideoAdapter(context: Context):BaseRecyclerViewAdapter<ServicesVideosItem>(context){




    /**
     * The cast holds because getViewHolder only creates CustomViewHolder instances.
     */
    override fun setData(holder: RecyclerView.ViewHolder,data: ServicesVideosItem, position: Int) {

        (holder as CustomViewHolder).bind(data,position)

    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {

        return CustomViewHolder(view)

    }




    override fun getView(): Int {

        // The row layout must contain iv_video_thumb and iv_play, or the binding throws when a
        // holder is created.
        return R.layout.video_item_layout

    }

    /**
     * CustomViewHolder
     */

    inner class CustomViewHolder(view:View):RecyclerView.ViewHolder(view) {

        @BindView(R.id.iv_video_thumb)
        lateinit var ivVideoThumb: ImageView

        @BindView(R.id.iv_play)
        lateinit var ivPlay: ImageView

        init {
            // Binding must run first so the lateinit image views are set before bind() touches
            // them.
            ButterKnife.bind(this,view)
            // The listener is set once per holder rather than in bind, so reusing a holder adds no
            // further listeners.
            view.setOnClickListener(object:View.OnClickListener{


                override fun onClick(view: View?) {


                    // adapterPosition is read at click time, not captured at bind, so the item
                    // matches the row's current place in the list.
                    if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition])


                }


            })


        }

        /**
         * Runs on every reuse of the holder.
         */
        fun bind(data: ServicesVideosItem, position: Int) {



            // When vVideo is rejected, neither a load nor a placeholder is set for the thumbnail.
            if(StringUtils.isValid(data.vVideo)){

              // Height 0 lets Picasso scale to the given width and keep the aspect ratio; the
              // placeholder doubles as the error image.
              Picasso.get().load(data.vVideo).resize(UiHelper.getDeviceWidthInPercentage(20),0).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivVideoThumb)



            }






        }






    }



}
