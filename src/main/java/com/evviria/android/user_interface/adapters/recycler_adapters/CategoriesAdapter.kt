/*
 * Displays Category items in a RecyclerView as grid tiles, each with a name and a remotely loaded
 * image. The base adapter inflates the layout from getView and wraps it with getViewHolder. It
 * hands each item to setData, which delegates to bind, and taps go to the base's onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.Category
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

open class CategoriesAdapter(context: Context) : BaseRecyclerViewAdapter<Category>(context) {
    /**
     * The cast is valid because getViewHolder only ever creates CustomViewHolder.
     */
    override fun setData(holder: RecyclerView.ViewHolder, data: Category, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.item_category_grid_tile
    }

    inner class CustomViewHolder : RecyclerView.ViewHolder {
        @BindView(R.id.tv_category_name)
        lateinit var tvCategoryTitle: XTextView
        @BindView(R.id.iv_category)
        lateinit var ivCategory: ImageView

        constructor(view: View) : super(view) {
            ButterKnife.bind(this, view)
            // The position is read at tap time, so recycled holders report their current item.
            // NO_POSITION, seen while a row is being removed, would make the mArrayList lookup
            // fail.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }

        fun bind(data: Category, position: Int) {
            tvCategoryTitle.setText(data.vName)
            // A null vImage throws here. Passing 0 as the height makes Picasso keep the image's
            // aspect ratio.
            if (StringUtils.isValid(data.vImage!!)) Picasso.get().load(data.vImage)
                .resize(UiHelper.getDeviceWidthInPercentage(20), 0)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(ivCategory)
            else {
                // This stops a pending load for the holder's previous item from later overwriting
                // the placeholder.
                Picasso.get().cancelRequest(ivCategory)
                ivCategory.setImageResource(R.drawable.ic_placeholder)
            }
        }
    }
}
