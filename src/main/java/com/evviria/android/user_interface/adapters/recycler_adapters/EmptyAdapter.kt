/*
 * Fills a RecyclerView with ten rows of the drawer menu layout and binds no data into them, so
 * every row shows only what the layout itself holds. Holders are inflated from the parent's
 * context and bound with ButterKnife.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.utilities.AppConstants

class EmptyAdapter(context: Context) : RecyclerView.Adapter<EmptyAdapter.CustomViewHolder>(), AppConstants {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_drawer_menu, parent, false)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        // This is a fixed count with no backing list, so there are always ten rows.
        return 10
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {


    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            ButterKnife.bind(this, view)
        }



    }

}
