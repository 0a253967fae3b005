/*
 * Wires the three views of a service row into a ServiceAdapter.CustomViewHolder and later detaches
 * them. The constructor looks each view up by id in the given source view and assigns it to the
 * holder's field, and unbind clears those same fields.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class ServiceAdapter$CustomViewHolder_ViewBinding implements Unbinder {

    private ServiceAdapter.CustomViewHolder target;

    @UiThread
    public ServiceAdapter$CustomViewHolder_ViewBinding(ServiceAdapter.CustomViewHolder target, View source) {
        this.target = target;

        // Each lookup fails if source lacks the id or the view is not of the given class; the
        // quoted field name is used in that error.
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", XTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", XTextView.class);
        target.ivService = Utils.findRequiredViewAsType(source, R.id.ivservice, "field 'ivService'", ImageView.class);
    }

    @Override
    public void unbind() {
        ServiceAdapter.CustomViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call reach the exception above.
        this.target = null;

        target.tvServiceName = null;
        target.tvPrice = null;
        target.ivService = null;
    }
}
