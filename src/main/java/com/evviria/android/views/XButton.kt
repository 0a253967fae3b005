/*
 * Behaves exactly as AppCompatButton; its two constructors, the ones layout inflation calls, pass
 * the context, attributes and style straight through.
 */
package com.evviria.android.views

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * The app's AppCompatButton, used by the layouts.
 */
class XButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
