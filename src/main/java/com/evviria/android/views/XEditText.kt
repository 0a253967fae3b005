/*
 * Behaves exactly as AppCompatEditText; both constructors take layout attributes and hand
 * everything to the parent unchanged, so no context-only constructor exists.
 */
package com.evviria.android.views

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * The app's AppCompatEditText, used by the layouts.
 */
class XEditText : AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
