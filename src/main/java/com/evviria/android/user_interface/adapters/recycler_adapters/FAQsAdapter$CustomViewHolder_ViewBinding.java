/*
 * Attaches the question and answer text views of an FAQ row to FAQsAdapter.CustomViewHolder and
 * detaches them on unbind. Both lookups run under the row's root view and throw at construction if
 * either id is missing.
 */
package com.evviria.android.user_interface.adapters.recycler_adapters;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evviria.android.R;
import com.evviria.android.views.XTextView;

public final class FAQsAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private FAQsAdapter.CustomViewHolder target;

    @UiThread
    public FAQsAdapter$CustomViewHolder_ViewBinding(FAQsAdapter.CustomViewHolder target, View source) {
        this.target = target;

        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", XTextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", XTextView.class);
    }

    @Override
    public void unbind() {
        FAQsAdapter.CustomViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind hits the null check above and throws
        // instead of touching the holder.
        this.target = null;

        target.tvQuestion = null;
        target.tvAnswer = null;
    }
}
