/*
 * Single-method callback whose message text may be null.
 */
package com.evviria.android.receiver

/**
 * Receives the text of an incoming SMS.
 */
interface SmsListener {
    fun messageReceived(message: String?)
}
