/*
 * Assigns the single time-slot text view of a TimeAdapter.CustomViewHolder from the source view by
 * id and clears it in unbind, which throws on a second call because target is nulled the first
 * time.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class TimeAdapter$CustomViewHolder_ViewBinding implements Unbinder {

    private TimeAdapter.CustomViewHolder target;

    @UiThread
    public TimeAdapter$CustomViewHolder_ViewBinding(TimeAdapter.CustomViewHolder target, View source) {
        this.target = target;

        // The view must exist under tv_time_slot and be an XTextView, or binding fails.
        target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", XTextView.class);
    }

    @Override
    public void unbind() {
        TimeAdapter.CustomViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTimeSlot = null;
    }
}
