/*
 * Binds the five views of a message row into the holder's fields, and clears them again.
 * ButterKnife.bind in the holder's init finds this class by name. The constructor does every
 * lookup at once against the row view. unbind nulls the same fields and may run only once.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

// Looked up by ButterKnife through the holder's class name, so the name has to stay as it is.
public final class MessagesAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null afterwards marks the binding as cleared.
     */
    private MessagesAdapter.CustomViewHolder target;

    @UiThread
    public MessagesAdapter$CustomViewHolder_ViewBinding(MessagesAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // Each lookup fails, naming the quoted field, if the id is missing from the row or the
        // view has another type. The ids must match the holder's @BindView ids.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", XTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", XTextView.class);
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
        target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tv_last_message, "field 'tvLastMessage'", XTextView.class);
        target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", XTextView.class);
    }

    @Override
    public void unbind() {
        MessagesAdapter.CustomViewHolder target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvUserName = null;
        target.tvDateTime = null;
        target.ivProfile = null;
        target.tvLastMessage = null;
        target.tvUnreadCount = null;
    }
}
