/*
 * Connects a Google Play services client as soon as the helper is built. Once connected, it checks
 * that the device's location settings allow a high-accuracy request, then sends fused location
 * updates to the given AppLocationListener. The path runs constructor, then connect, then
 * onConnected, then createLocationRequest, then the settings callback, then startLocationUpdates.
 * When the settings check does not succeed or the connection fails, the listener is told to stop
 * its progress instead. mGoogleApiClient and mLocationRequest are shared: startLocationUpdates
 * relies on both having been set first.
 */
package com.evviria.android.utilities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IntentSender
import android.location.Location
import android.os.Bundle
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.evviria.android.receiver.AppLocationListener

class LocationProviderHelper(private val mActivity: Activity, private val locationListener: AppLocationListener) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    protected var mCurrentLocation: Location? = null
    private val TAG="LocationProviderHelper"


    /**
     * This one object is passed to both requestLocationUpdates and removeLocationUpdates, so
     * removal matches the registration made earlier.
     */
    private var mLocationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            locationListener.onLocationChanged(location);
        }
    }

    init {
        buildGoogleApiClient()
    }

    /**
     * Called only from init, so the client is built and connect is started once per instance.
     */
    @Synchronized private fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        mGoogleApiClient!!.connect()
    }

    companion object {
        val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 2000
        /**
         * 2000 / 2 = 1000 ms, so the provider may deliver fixes as often as once a second even
         * though the requested interval is two seconds.
         */
        val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = (UPDATE_INTERVAL_IN_MILLISECONDS / 2)
        /**
         * Request code for startResolutionForResult; the activity's onActivityResult receives it
         * with the user's answer to the settings dialog.
         */
        val REQUEST_LOCATION_SETTING = 11
    }

    /**
     * Runs from onConnected, so the settings check always uses a connected client and
     * mLocationRequest is set before startLocationUpdates reads it.
     */
    fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest!!)
        builder.setAlwaysShow(true)
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build()).setResultCallback(object : ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                val status: Status = result.status
                result.locationSettingsStates
                // Status codes other than these three fall through with no action, and the
                // listener's progress is left running.
                when (status.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            Log.e(TAG, "LocationSettingsStatusCodes.RESOLUTION_REQUIRED")
                            // Opens the system dialog and stops progress straight away, without
                            // waiting for the user's choice; nothing in this class starts updates
                            // after the dialog returns.
                            status.startResolutionForResult(mActivity, REQUEST_LOCATION_SETTING)
                            locationListener.stopLocationProgress()

                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                            locationListener.stopLocationProgress()

                        }

                    LocationSettingsStatusCodes.SUCCESS -> {
                        Log.e(TAG, "LocationSettingsStatusCodes.SUCCESS")
                        startLocationUpdates()

                    }

                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Log.e(TAG, "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE")
                        locationListener.stopLocationProgress()

                    }
                }
            }
        })
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Does nothing when the client is null or not yet connected, so an early call is silently
        // dropped.
        mGoogleApiClient?.let {
            if (it.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, mLocationListener)
            }
        }
    }

    /**
     * Updates are removed only on a live connection, but disconnect runs either way.
     */
    fun stopLocationUpdates() {
        mGoogleApiClient?.let {
            if (it.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener)
            }
            // Only the constructor builds and connects the client. After this disconnect (which
            // also drops a connection still being made), startLocationUpdates does nothing on
            // this instance.
            it.disconnect()
        }
    }

    override fun onConnected(bundle: Bundle?) {
        Log.e(TAG, "onConnected")
        createLocationRequest()
    }

    /**
     * A suspension has no effect on the listener's progress state.
     */
    override fun onConnectionSuspended(i: Int) {
        Log.e(TAG, "onConnectionSuspended with i ::" + i)
    }

    /**
     * No location can come without a connection, so the listener's progress is stopped.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e(TAG, "onConnectionFailed :: " + connectionResult)
        locationListener.stopLocationProgress()
    }

}
