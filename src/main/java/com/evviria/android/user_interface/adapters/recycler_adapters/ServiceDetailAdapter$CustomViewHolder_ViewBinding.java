/*
 * Assigns the key and value text views of a detail row to a ServiceDetailAdapter.CustomViewHolder,
 * looking each up by id in the source view, and sets them back to null in unbind.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class ServiceDetailAdapter$CustomViewHolder_ViewBinding implements Unbinder {

    private ServiceDetailAdapter.CustomViewHolder target;

    @UiThread
    public ServiceDetailAdapter$CustomViewHolder_ViewBinding(ServiceDetailAdapter.CustomViewHolder target, View source) {
        this.target = target;

        target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", XTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", XTextView.class);
    }

    @Override
    public void unbind() {
        ServiceDetailAdapter.CustomViewHolder target = this.target;
        // A null target means unbind already ran for this binding, so a repeat call throws instead
        // of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvKey = null;
        target.tvValue = null;
    }
}
