/*
 * Callback contract with two events; the location passed can be null, so implementers must check
 * it.
 */
package com.evviria.android.receiver

import android.location.Location

/**
 * Receives what LocationProviderHelper finds: each location fix, and the moment its progress
 * should stop (no fix possible or settings refused).
 */
interface AppLocationListener {
    fun onLocationChanged(location: Location?)
    fun stopLocationProgress()
}
