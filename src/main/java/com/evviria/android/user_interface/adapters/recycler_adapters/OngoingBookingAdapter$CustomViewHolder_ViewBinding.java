/*
 * Fills five views of an ongoing booking row into the holder: the service name, the image, the
 * description, the price and the status. Binding happens once in the constructor, on the UI
 * thread, and unbind clears all five fields. A holder whose fields are null can no longer update
 * its row.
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
public final class OngoingBookingAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null means this binding has already been
     * released.
     */
    private OngoingBookingAdapter.CustomViewHolder target;

    @UiThread
    public OngoingBookingAdapter$CustomViewHolder_ViewBinding(OngoingBookingAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so each id here must match the holder's @BindView.
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", XTextView.class);
        target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
        // The lookups run in order, so a missing id stops the constructor with the fields after it
        // still unset.
        target.tvServiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'tvServiceDesc'", XTextView.class);
        target.tvBookingPrice = Utils.findRequiredViewAsType(source, R.id.tv_booking_price, "field 'tvBookingPrice'", XTextView.class);
        target.tvBookingStatus = Utils.findRequiredViewAsType(source, R.id.tv_booking_status, "field 'tvBookingStatus'", XTextView.class);
    }

    @Override
    public void unbind() {
        OngoingBookingAdapter.CustomViewHolder target = this.target;
        // Unbinding is allowed once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the row's views from the holder.
        target.tvServiceName = null;
        target.ivService = null;
        target.tvServiceDesc = null;
        target.tvBookingPrice = null;
        // All five fields that the constructor set are cleared here, so adding a view means adding
        // it in both places.
        target.tvBookingStatus = null;
    }
}
