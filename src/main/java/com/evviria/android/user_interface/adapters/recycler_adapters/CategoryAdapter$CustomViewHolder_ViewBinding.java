/*
 * Fills this holder's title text view and image view from the row view passed to the constructor,
 * and sets them back to null in unbind. It must be built on the UI thread, and the holder must not
 * touch those fields after unbind.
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
public final class CategoryAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to spot a second call.
     */
    private CategoryAdapter.CustomViewHolder target;

    @UiThread
    public CategoryAdapter$CustomViewHolder_ViewBinding(CategoryAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so each id here must match the holder's @BindView.
        target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryTitle'", XTextView.class);
        // Only the two ids below are looked up, so the holder can have no other @BindView fields.
        target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.CustomViewHolder target = this.target;
        // Unbinding is allowed once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the row's views from the holder.
        target.tvCategoryTitle = null;
        target.ivCategory = null;
    }
}
