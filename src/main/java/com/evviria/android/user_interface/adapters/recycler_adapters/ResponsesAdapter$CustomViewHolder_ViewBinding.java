/*
 * Binds the six views of one ResponsesAdapter.CustomViewHolder row. The constructor finds each
 * view by id under source and stores it in the matching holder field. unbind() then sets those
 * fields back to null. Unbinding works once per binding: a second call throws because target is
 * already gone.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

import de.hdodenhof.circleimageview.CircleImageView;

// Looked up by ButterKnife through the holder's class name, so the name has to stay as it is.
public final class ResponsesAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills; it becomes null once unbind() has run.
     */
    private ResponsesAdapter.CustomViewHolder target;

    @UiThread
    public ResponsesAdapter$CustomViewHolder_ViewBinding(ResponsesAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
        // under source or the view has another class. So a row layout without R.id.tv_call fails
        // at bind time, not at first use.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", XTextView.class);
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.tvTotalReview = Utils.findRequiredViewAsType(source, R.id.tv_total_review, "field 'tvTotalReview'", XTextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", XTextView.class);
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", XTextView.class);
    }

    @Override
    public void unbind() {
        ResponsesAdapter.CustomViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping this reference marks the binding as spent, so the next unbind() stops at the
        // null check above.
        this.target = null;
        target.tvUserName = null;
        target.ivProfile = null;
        target.ratingBar = null;
        target.tvTotalReview = null;
        target.tvAmount = null;
        target.tvCall = null;
    }
}
