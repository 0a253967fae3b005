package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

// Looked up by ButterKnife through the holder's class name, so the name has to stay as it is.
public final class NotificationsAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private NotificationsAdapter.CustomViewHolder target;

    @UiThread
    public NotificationsAdapter$CustomViewHolder_ViewBinding(NotificationsAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // Each id here must match the holder's @BindView.
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", XTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", XTextView.class);
    }

    @Override
    public void unbind() {
        NotificationsAdapter.CustomViewHolder target = this.target;
        // This may run only once; a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvDescription = null;
        target.tvDateTime = null;
    }
}
