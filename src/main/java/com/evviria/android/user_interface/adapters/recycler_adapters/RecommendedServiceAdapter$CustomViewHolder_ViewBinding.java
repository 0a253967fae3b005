/*
 * Fills the recommended service row's name text view and image view into the holder when
 * constructed, and clears both in unbind. RecommendedServiceAdapter's holder calls
 * ButterKnife.bind in its init block, which leads to this constructor.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class RecommendedServiceAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder from construction until unbind; unbind sets it back to null.
   */
  private RecommendedServiceAdapter.CustomViewHolder target;

  @UiThread
  public RecommendedServiceAdapter$CustomViewHolder_ViewBinding(RecommendedServiceAdapter.CustomViewHolder target, View source) {
    this.target = target;
    // Both lookups throw if the layout lacks the id or the view has another type.
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", XTextView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendedServiceAdapter.CustomViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared first so a repeated unbind fails the null check instead of clearing fields
    // twice.
    this.target = null;
    target.tvServiceName = null;
    target.ivService = null;
  }
}
