/*
 * Binds and releases the banner row's image view: the constructor finds ivBanner in the row view
 * and stores it on the holder, and unbind() clears both the holder reference and that field.
 */
package com.evviria.android.user_interface.adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.RoundedImageView;

public final class BannerAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private BannerAdapter.CustomViewHolder target;

    @UiThread
    public BannerAdapter$CustomViewHolder_ViewBinding(BannerAdapter.CustomViewHolder target, View source) {
        this.target = target;
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        BannerAdapter.CustomViewHolder target = this.target;
        // A second unbind() call fails here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBanner = null;
    }
}
