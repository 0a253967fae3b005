/*
 * Lists ServiceDetailsdata entries as key/value rows using the item_details layout. The base
 * adapter gets the layout and holder from getView and getViewHolder, then hands each item to
 * setData, which casts the holder and calls bindData to copy key and value into the two text
 * views. The holder sets no click listener.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.ServiceDetailsdata
import com.evviria.android.views.XTextView

class ServiceDetailAdapter(mContext: Context) : BaseRecyclerViewAdapter<ServiceDetailsdata>(mContext) {

    override fun getView(): Int {
        return R.layout.item_details
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: ServiceDetailsdata, position: Int) {
        with(holder as CustomViewHolder) {
            bindData(data, position)
        }
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_key)
        lateinit var tvKey: XTextView

        @BindView(R.id.tv_value)
        lateinit var tvValue: XTextView

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * position is not used; each row shows only its own entry's text.
         */
        fun bindData(serviceDetailsdata: ServiceDetailsdata, position: Int) {
            tvKey.text = serviceDetailsdata.key
            tvValue.text = serviceDetailsdata.value
        }
    }
}
