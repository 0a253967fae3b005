/*
 * Shows ServicesReviewsItem entries in rows inflated from review_item_adapter, each with the
 * reviewer's name, review text, star rating and a resized profile photo. The base adapter gets the
 * layout from getView and holders from getViewHolder, then setData hands each item to the holder's
 * bind. Row taps pass the item at the holder's current position to the base onItemClick.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters

import android.content.Context
import android.support.v7.widget.AppCompatRatingBar
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.evviria.android.R
import com.evviria.android.models.ServicesReviewsItem
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XTextView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

open class ReviewAdapter(context: Context) : BaseRecyclerViewAdapter<ServicesReviewsItem>(context) {
    override fun setData(holder: RecyclerView.ViewHolder, data: ServicesReviewsItem, position: Int) {
        (holder as CustomViewHolder).bind(data, position)
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.review_item_adapter
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_review)
        lateinit var tvReview: XTextView

        @BindView(R.id.tv_user_name)
        lateinit var tvUserName: XTextView

        @BindView(R.id.rating_bar)
        lateinit var ratingBar: AppCompatRatingBar

        @BindView(R.id.iv_profile)
        lateinit var ivProfile: CircleImageView

        fun bind(data: ServicesReviewsItem, position: Int) {
            tvUserName.text = data.vFullName
            tvReview.text = data.tReviewContent
            // iRatings must be non-null; it is converted to the Float RatingBar takes, so 4
            // becomes 4.0f.
            ratingBar.rating = data.iRatings!!.toFloat()
            if (StringUtils.isValid(data.vImage!!)) {
                Picasso.get().load(data.vImage)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .resize(UiHelper.getDeviceWidthInPercentage(15), 0)
                        .into(ivProfile)
            } else {
                // Cancelling stops a load started for an item previously bound to this recycled
                // holder from replacing the placeholder later.
                Picasso.get().cancelRequest(ivProfile)
                ivProfile.setImageResource(R.drawable.ic_placeholder)
            }
        }

        init {
            ButterKnife.bind(this, view)
            // NO_POSITION is skipped so mArrayList is never indexed with -1 while the row is being
            // removed.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, mArrayList!![adapterPosition]) }
        }
    }
}
