/*
 * Lists chat messages in a RecyclerView, using one of two row layouts per message. getItemViewType
 * picks own or opponent from the message status, onCreateViewHolder inflates the matching layout,
 * and CustomViewHolder.bind fills in the text, date and avatar. Own rows show the photo of the
 * user from Helper.getUser, read once at construction, while other rows load the photo carried on
 * each message. Each mutating method changes the backing list and then sends the matching
 * RecyclerView notification.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.evviria.android.R
import com.evviria.android.models.MessageDetail
import com.evviria.android.models.User
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

open class ChatMessagesAdapter(context: Context) : RecyclerView.Adapter<ChatMessagesAdapter.CustomViewHolder>() {

    private var mContext: Context = context
    private val TYPE_OWN: Int = 0
    private val TYPE_OPPONENT: Int = 1
    /**
     * Backing list for every position; each mutator below notifies after changing it so the
     * RecyclerView stays in step.
     */
    private var mArrayList: ArrayList<MessageDetail>? = ArrayList()

    private var user: User? = null
    private var userPhoto: String? = null

    init {
        user = Helper.getUser()
        // userPhoto is cached here and never reread, so own rows keep this value for the adapter's
        // lifetime.
        userPhoto = user?.vImage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessagesAdapter.CustomViewHolder {

        val view: View
        // Any viewType other than 0 gets the reply layout.
        if (viewType == TYPE_OWN)
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_own, parent, false)
        else
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_reply, parent, false)

        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val message = mArrayList!![position]
        holder.bind(message, position)
    }

    // Messages with status "Delivered" are shown as the user's own
    override fun getItemViewType(position: Int): Int {
        if (mArrayList!![position].eMessageStatus.equals(AppConstants.MESSAGE_DELIVERED)) {
            return TYPE_OWN
        } else {
            return TYPE_OPPONENT
        }

    }

    override fun getItemCount(): Int {
        return mArrayList!!.size
    }

    /**
     * Keeps the same list object and replaces its contents, whereas updateAll swaps in a new list;
     * both end in a full refresh.
     */
    fun addAll(array: ArrayList<MessageDetail>) {
        mArrayList!!.clear()
        mArrayList!!.addAll(array)
        notifyDataSetChanged()
    }

    fun updateAll(items: ArrayList<MessageDetail>) {
        this.mArrayList = ArrayList()
        this.mArrayList!!.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        mArrayList!!.clear()
        notifyDataSetChanged()
    }

    fun update(position: Int, obj: MessageDetail) {
        mArrayList!![position] = obj
        notifyItemChanged(position)
    }

    fun remove(position: Int) {
        mArrayList!!.removeAt(position)
        notifyItemRemoved(position)
    }

    fun add(obj: MessageDetail) {
        // The old size is the new item's index: with 3 messages, the new one goes in at position
        // 3.
        val size = mArrayList!!.size
        mArrayList!!.add(obj)
        notifyItemInserted(size)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            ButterKnife.bind(this, view)
            view.setOnClickListener(View.OnClickListener { })
        }

        @BindView(R.id.tv_message)
        lateinit var tvMessage: XTextView

        @BindView(R.id.tv_message_date)
        lateinit var tvMessageDate: XTextView

        @BindView(R.id.iv_profile)
        lateinit var ivProfile: CircleImageView

        fun bind(data: MessageDetail, position: Int) {
            tvMessage.text = data.tMessage
            // A message with a null dAddedDate throws here because of the !! operator.
            tvMessageDate.text = StringUtils.convertTimeToText(data.dAddedDate!!)

            if (getItemViewType(position) == TYPE_OWN) {
                // A height of 0 in resize makes Picasso scale the height to keep the aspect ratio;
                // the placeholder shows while loading and after a failed load.
                Picasso.get().load(userPhoto)
                        .resize(UiHelper.getDeviceWidthInPercentage(10), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivProfile)
            } else {
                Picasso.get().load(data.vImage)
                        .resize(UiHelper.getDeviceWidthInPercentage(10), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivProfile)
            }

        }
    }

}
