/*
 * Fills a view holder's radio button field from its row view and clears it again later. The
 * constructor finds R.id.radio_question in the source view and assigns it to the holder, and
 * unbind releases both references.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XRadioButton;

public final class QuestionaryOptionsAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private QuestionaryOptionsAdapter.CustomViewHolder target;

  @UiThread
  public QuestionaryOptionsAdapter$CustomViewHolder_ViewBinding(QuestionaryOptionsAdapter.CustomViewHolder target, View source) {
    this.target = target;
    target.radioQuestion = Utils.findRequiredViewAsType(source, R.id.radio_question, "field 'radioQuestion'", XRadioButton.class);
  }

  @Override
  public void unbind() {
    QuestionaryOptionsAdapter.CustomViewHolder target = this.target;
    // The target is set to null on the first unbind, so a second call fails here rather than
    // passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.radioQuestion = null;
  }
}
