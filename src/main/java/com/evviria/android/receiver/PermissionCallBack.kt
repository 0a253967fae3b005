/*
 * Callback contract with separate hooks for an allowed and a denied outcome.
 */
package com.evviria.android.receiver

interface PermissionCallBack {
    fun allow()
    fun denied()
}
