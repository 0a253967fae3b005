// Stand-in for OtpView (com.mukesh), written from the app's callers; not the real library.
// A plain AppCompatEditText holding a code of ITEM_COUNT (4) characters, the OTP length the app asks for; when the text
// reaches that length the OnOtpCompletionListener is told the code. It draws no separate boxes.
package com.mukesh;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

public class OtpView extends AppCompatEditText {
    /** Length of a code: the app's verification codes have 4 digits. */
    public static final int ITEM_COUNT = 4;

    private OnOtpCompletionListener completionListener;

    public OtpView(Context context) {
        super(context);
        init();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The length is fixed at ITEM_COUNT here, while the real OtpView reads it from its
        // itemCount XML attribute, which this stub ignores.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the superclass constructor, before the listener can be set.
        if (completionListener != null && text != null && text.length() == ITEM_COUNT) {
            completionListener.onOtpCompleted(text.toString());
        }
    }
}
