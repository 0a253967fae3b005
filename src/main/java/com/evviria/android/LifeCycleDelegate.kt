/*
 * Callbacks through which App learns of app-wide background and foreground switches.
 */
package com.evviria.android

interface LifeCycleDelegate {

    fun onAppBackgrounded()
    fun onAppForegrounded()
}
