package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evviria.android.utilities.AppConstants

/**
 * Subclasses supply the layout id, the holder and the binding. The list starts empty, not null,
 * and every method assumes it stays non-null.
 */
abstract class BaseRecyclerViewAdapter<T>(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AppConstants {

    private var margin: Int = 0
    var mArrayList: ArrayList<T>? = ArrayList()


    /** Inflates the layout from getView() and lets the derived class create the ViewHolder **/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return getViewHolder(LayoutInflater.from(parent.context).inflate(getView(), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both blocks skip an empty list. The listener is replaced on every bind and looks up the
        // item at click time; a row with no adapter position (being removed) ignores the tap.
        if (mArrayList != null && mArrayList!!.size > 0)
            holder.itemView.setOnClickListener {
                if (holder.adapterPosition != RecyclerView.NO_POSITION)
                    onItemClick(holder.adapterPosition, mArrayList!![holder.adapterPosition])
            }
        if (mArrayList != null && mArrayList!!.size > 0) {

            setData(holder, mArrayList!![position], position)

        }
    }

    override fun getItemCount(): Int {
        return mArrayList!!.size
    }

    protected open fun onItemClick(position: Int, data: T) {}

    fun addAll(items: Collection<*>?) {
        if (items != null) {
            // The start index is taken before adding, e.g. 3 items plus 2 new ones notifies
            // inserts at positions 3 and 4.
            val positionStart = itemCount
            mArrayList!!.addAll(items as Collection<T>)
            notifyItemRangeInserted(positionStart, items.size)
        }
    }

    /** Update Adapter's data **/
    fun updateAll(items: ArrayList<T>) {
        // The entries are copied into a new list, so later changes to the caller's list do not
        // reach the adapter.
        this.mArrayList = ArrayList()
        this.mArrayList!!.addAll(items)
        notifyDataSetChanged()
    }

    /** Clear Adapter's data **/
    fun clear() {
        mArrayList!!.clear()
        notifyDataSetChanged(); }

    /** update item at position - position **/
    fun update(position: Int, obj: T) {
        mArrayList!![position] = obj
        notifyItemChanged(position)
    }

    /** remove item at position - position **/
    fun remove(position: Int) {
        mArrayList!!.removeAt(position)
        notifyItemRemoved(position)
    }

    fun add(obj: T){
        // The size before adding is the new item's index.
        val position = mArrayList!!.size
        mArrayList!!.add(obj)
        notifyItemInserted(position)

    }

    fun getmArrayList(): ArrayList<T> {
        return mArrayList!!
    }


    abstract fun getView(): Int
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder
    abstract fun setData(holder: RecyclerView.ViewHolder, data: T, position: Int)

}
