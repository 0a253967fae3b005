/*
 * Binds ProviderResponse items to rows inflated from item_response, each showing a provider's
 * name, review count, interest price and photo, plus a call button. The base adapter gets the
 * layout from getView and holders from getViewHolder, and setData passes each item to the holder's
 * bind. Row taps go to the base onItemClick, and call taps go through the optional activity.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.ProviderResponse
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * activity defaults to null, and then tapping the call button does nothing.
 */
open class ResponsesAdapter(
        context: Context,
        var activity: BaseAppCompatActivity? = null) :
        BaseRecyclerViewAdapter<ProviderResponse>(context) {


    override fun setData(holder: RecyclerView.ViewHolder, data: ProviderResponse, position: Int) {
        // This cast throws ClassCastException for any holder not made by getViewHolder; after it,
        // Kotlin smart-casts holder so bind can be called.
        holder as CustomViewHolder
        holder.bind(data, position)

    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }


    override fun getView(): Int {
        return R.layout.item_response
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_user_name)
        lateinit var tvUserName: XTextView
        @BindView(R.id.iv_profile)
        lateinit var ivProfile: CircleImageView
        @BindView(R.id.rating_bar)
        lateinit var ratingBar: AppCompatRatingBar
        @BindView(R.id.tv_total_review)
        lateinit var tvTotalReview: XTextView
        @BindView(R.id.tv_amount)
        lateinit var tvAmount: XTextView
        @BindView(R.id.tv_call)
        lateinit var tvCall: XTextView

        init {
            ButterKnife.bind(this, view)
            // The position is read at tap time, not bind time. NO_POSITION, as during a removal,
            // is skipped so mArrayList is never indexed with -1.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }


        fun bind(data: ProviderResponse, position: Int) {
            tvUserName.text = data.vFullName
            tvTotalReview.text = data.totalReviews
            tvAmount.text = data.iInterestPrice
            // vImage must be non-null, since !! throws otherwise. The placeholder shows while
            // loading and on failure.
            if ( StringUtils.isValid(data.vImage!!)) {
                Picasso.get().load(data.vImage)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivProfile)
            } else {
                // Holders are recycled, so a load still pending from an earlier row is cancelled;
                // otherwise it could finish later and overwrite this placeholder.
                Picasso.get().cancelRequest(ivProfile)
                ivProfile.setImageResource(R.drawable.ic_placeholder)
            }
            // The listener is replaced on each bind so it captures this row's data; vPhone is only
            // unwrapped with !! when tapped.
            tvCall.setOnClickListener {
                activity?.let {
                    UiHelper.startCallIntent(it,data.vPhone!!)
                }
            }
        }


    }

}
