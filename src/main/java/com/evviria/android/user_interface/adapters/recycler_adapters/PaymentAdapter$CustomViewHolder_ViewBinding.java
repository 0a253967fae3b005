/*
 * Fills a payment option row's label, its image and its check mark image into the holder when
 * constructed, and sets them back to null in unbind. Construction must happen on the UI thread
 * with the row view as source.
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
public final class PaymentAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; unbind checks for null to reject a second call.
     */
    private PaymentAdapter.CustomViewHolder target;

    @UiThread
    public PaymentAdapter$CustomViewHolder_ViewBinding(PaymentAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so each id here must match the holder's @BindView.
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", XTextView.class);
        target.imgPayment = Utils.findRequiredViewAsType(source, R.id.img_payment, "field 'imgPayment'", ImageView.class);
        // Both images are plain ImageView types, so the row's layout may use any ImageView
        // subclass for them.
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaymentAdapter.CustomViewHolder target = this.target;
        // Unbinding is allowed once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the row's views from the holder.
        target.tvPayment = null;
        target.imgPayment = null;
        target.imgCheck = null;
    }
}
