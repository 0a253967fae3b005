/*
 * Behaves exactly as AppCompatRadioButton; both constructors take layout attributes and hand
 * everything to the parent unchanged, so no context-only constructor exists.
 */
package com.evviria.android.views

import android.content.Context
import android.support.v7.widget.AppCompatRadioButton
import android.util.AttributeSet

/**
 * The app's AppCompatRadioButton, used by the layouts.
 */
class XRadioButton : AppCompatRadioButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
