/*
 * Binds the category row's name text view and service image view onto the holder, and unbind()
 * releases them. findRequiredViewAsType throws if an id is missing from the row layout or the view
 * has another type.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class AllCategoryAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private AllCategoryAdapter.CustomViewHolder target;

    @UiThread
    public AllCategoryAdapter$CustomViewHolder_ViewBinding(AllCategoryAdapter.CustomViewHolder target, View source) {
        this.target = target;
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", XTextView.class);
        target.ivService = Utils.findRequiredViewAsType(source, R.id.ivService, "field 'ivService'", ImageView.class);
    }

    @Override
    public void unbind() {
        AllCategoryAdapter.CustomViewHolder target = this.target;
        // Unbinding twice fails here, since the first call nulls target before clearing the
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvServiceName = null;
        target.ivService = null;
    }
}
