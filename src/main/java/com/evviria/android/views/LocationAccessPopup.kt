/*
 * A title-less dialog showing dialog_location_access, whose two buttons call open hooks that do
 * nothing by default. To act on a button, a caller must subclass and override the hooks, and it
 * must also dismiss the dialog there.
 */
package com.evviria.android.views

import android.app.Activity
import android.app.Dialog
import android.view.Window
import com.evviria.android.R

/**
 * Explains why location is needed before the system permission prompt. The buttons only call
 * onAllowClick / onDontAllowClick; neither dismisses the popup, which is left to the overrides.
 */
open class LocationAccessPopup(activity: Activity) : Dialog(activity) {

    init {
        // Window features must be requested before content is set, or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_location_access)
        // The !! throws if the layout lacks either button id or it is not an XButton.
        findViewById<XButton>(R.id.btn_allow)!!.setOnClickListener { onAllowClick() }
        findViewById<XButton>(R.id.btn_dont_allow)!!.setOnClickListener { onDontAllowClick() }
    }

    /**
     * Empty by default, so a plain instance ignores the tap and stays open.
     */
    open fun onAllowClick() {
    }

    open fun onDontAllowClick() {
    }
}
