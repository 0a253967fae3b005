/*
 * Fills the cancel reason row's single radio button into the holder when constructed and clears it
 * in unbind. The constructor runs on the UI thread with the inflated row as the source view.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XRadioButton;

// Looked up by ButterKnife through the holder's class name, so the name has to stay as it is.
public final class OptionsCancelAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks a binding that has already been
     * released.
     */
    private OptionsCancelAdapter.CustomViewHolder target;

    @UiThread
    public OptionsCancelAdapter$CustomViewHolder_ViewBinding(OptionsCancelAdapter.CustomViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given type, so each id here must match the holder's @BindView.
        target.rdCancelReason = Utils.findRequiredViewAsType(source, R.id.radio_cancel_reason, "field 'rdCancelReason'", XRadioButton.class);
    }

    @Override
    public void unbind() {
        OptionsCancelAdapter.CustomViewHolder target = this.target;
        // Unbinding is allowed once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the row's views from the holder.
        target.rdCancelReason = null;
    }
}
