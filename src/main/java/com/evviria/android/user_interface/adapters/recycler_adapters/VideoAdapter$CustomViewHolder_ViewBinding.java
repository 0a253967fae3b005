/*
 * Fills a VideoAdapter.CustomViewHolder's thumbnail and play-icon fields from the row view, and
 * unbind() clears them. unbind() runs at most once per binding.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;

// Looked up by ButterKnife through the holder's class name, so the name has to stay as it is.
public final class VideoAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private VideoAdapter.CustomViewHolder target;

    @UiThread
    public VideoAdapter$CustomViewHolder_ViewBinding(VideoAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // Throws at bind time, naming the field, if the row has no such id or it is not an
        // ImageView.
        target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoAdapter.CustomViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind() now finds target null and throws.
        this.target = null;
        target.ivVideoThumb = null;
        target.ivPlay = null;
    }
}
