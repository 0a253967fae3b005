/*
 * Attaches the three views of a chat row to a ChatMessagesAdapter.CustomViewHolder and detaches
 * them again. The constructor finds each view by id under the row's root view and casts it to the
 * field's type. unbind clears the holder reference and every view field, and may run only once.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ChatMessagesAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private ChatMessagesAdapter.CustomViewHolder target;

    @UiThread
    public ChatMessagesAdapter$CustomViewHolder_ViewBinding(ChatMessagesAdapter.CustomViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing, so both chat row layouts need all three ids.
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", XTextView.class);
        target.tvMessageDate = Utils.findRequiredViewAsType(source, R.id.tv_message_date, "field 'tvMessageDate'", XTextView.class);
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        ChatMessagesAdapter.CustomViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvMessage = null;
        target.tvMessageDate = null;
        target.ivProfile = null;
    }
}
