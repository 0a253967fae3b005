/*
 * Lets the user choose where a service should happen, either through a place picker or through the
 * device's current location, which is also shown on a map. The choice ends up as address text in
 * the location field plus latitude and longitude strings. Once the map is ready, onMapReady starts
 * a current-location lookup. The LocationProviderHelper callback turns the first fix into an
 * address, places a marker and stops updates. The continue button checks the address text and
 * forwards it, the apartment details, the coordinates, and the service, questionnaire and
 * share-contact extras from the incoming intent to UiHelper.startAddLocationActivity.
 */
package com.evviria.android.user_interface.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.support.v4.app.ActivityCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.evviria.android.R
import com.evviria.android.models.ServiceDetail
import com.evviria.android.receiver.AppLocationListener
import com.evviria.android.receiver.PermissionCallBack
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.LocationProviderHelper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.views.XButton
import com.evviria.android.views.XEditText
import com.evviria.android.views.XTextView

import java.util.Locale

class AskLocationActivity : BaseAppCompatActivity(), OnMapReadyCallback {
    /**
     * The request code passed to ActivityCompat.requestPermissions in askLocationPermission.
     */
    private val REQUEST_LOCATION_PERMISSION = 1001
    private var icon: BitmapDescriptor? = null
    /**
     * Set in onCreate to coarse plus fine location. It is spread into Helper.getPermission, so
     * both permissions are asked for together.
     */
    var permissions: Array<String>? = null
    var locationHelper: LocationProviderHelper? = null
    /**
     * Coordinates kept as text. They are null until a location fix or a picked place sets them,
     * and they are forwarded unchanged on continue.
     */
    var latitude: String? = null
    var longitude: String? = null
    private var serviceDetail: ServiceDetail? = null
    private var questionaries: String? = null
    private var selectedPlace: Place? = null
    private var mapFragment: SupportMapFragment? = null
    private var mMap: GoogleMap? = null
    /**
     * Storing the map before the lookup matters, because updateLocationOnMap draws on mMap when
     * the fix arrives.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        getCurrentLocation()
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_location)
        icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark);

        permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        serviceDetail = intent.getParcelableExtra("key_service");
        questionaries = intent.getStringExtra("key_questionaries");
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map loads asynchronously. Until onMapReady runs, mMap is null, which is why
        // updateLocationOnMap uses safe calls.
        mapFragment!!.getMapAsync(this)
        setUpToolbar()
        updateToolbar("Location")
        setListener()
    }

    private fun setListener() {
        // Tapping the field opens the place picker only after permission is granted. A denial does
        // nothing, so the field simply stays as it was.
        findViewById<XEditText>(R.id.et_select_location).setOnClickListener {
            permissions?.let {
                Helper.getPermission(mActivity, object : PermissionCallBack {
                    override fun allow() {
                        UiHelper.showPlacePicker(mActivity)
                    }

                    override fun denied() {
                    }

                }, *it)
            }
        }
        findViewById<XButton>(R.id.btn_continue).setOnClickListener {
            // Only the address text is validated. latitude and longitude are passed on as they
            // stand, even if neither a fix nor a picked place has set them.
            if (!StringUtils.isValid(findViewById<XEditText>(R.id.et_select_location).text.toString())) {
                toast(getString(R.string.validation_select_location))
                return@setOnClickListener
            } else {
                val location = findViewById<XEditText>(R.id.et_select_location).text.toString()
                val apartmentDetails = findViewById<XEditText>(R.id.et_apartment_details).text.toString()
                // This extra comes straight from the intent that started this screen and is
                // forwarded without checks.
                var shareContactDetails = intent.getStringExtra("key_share_contact_details");
                UiHelper.startAddLocationActivity(
                    mActivity,
                    serviceDetail!!,
                    questionaries,
                    location,
                    apartmentDetails,
                    latitude,
                    longitude,
                    shareContactDetails
                )
            }
        }
        findViewById<XTextView>(R.id.tv_use_current).setOnClickListener {
            getCurrentLocation()
        }
    }

    private fun getCurrentLocation() {
        permissions?.let {
            Helper.getPermission(mActivity, object : PermissionCallBack {
                override fun allow() {
                    // The helper is created once and reused. Later calls, from the map or the "use
                    // current" text, only restart updates, and the progress indicator is started
                    // only on this first creation.
                    if (locationHelper == null) {
                        startProgress(false)
                        locationHelper = LocationProviderHelper(mActivity, object : AppLocationListener {
                            override fun onLocationChanged(location: Location?) {
                                // The first fix is used and updates are then stopped, so each
                                // request yields one position. The address text comes from
                                // getAddressFromLocation, which returns an empty string when
                                // geocoding fails.
                                findViewById<XEditText>(R.id.et_select_location).setText(getAddressFromLocation(location!!))
                                locationHelper!!.stopLocationUpdates()
                                // String concatenation gives the plain decimal form, for example
                                // 12.5 becomes "12.5".
                                latitude = ("" + location.latitude)
                                longitude = ("" + location.longitude)
                                updateLocationOnMap(location!!)
                                locationHelper?.stopLocationUpdates()
                                stopProgress()
                            }
                            // This lets the helper hide the progress indicator on its own, outside
                            // onLocationChanged.
                            override fun stopLocationProgress() {
                                stopProgress()
                            }
                        })
                    }
                    locationHelper!!.startLocationUpdates()
                }

                override fun denied() {
                }

            }, *it)
        }
    }
    fun updateLocationOnMap(location: Location) {
        // Each call adds a marker at the fix and moves the camera there at zoom level 15. Nothing
        // here removes markers added earlier.
        val currentLatLng = LatLng(location.latitude, location.longitude)
   mMap?.addMarker(
            MarkerOptions().position(currentLatLng).icon(icon)
        )
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15f));
    }
    private fun isLocationPermissionGranted(): Boolean {
        // This is true only when both coarse and fine location are granted.
        return (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    private fun askLocationPermission() {
        ActivityCompat.requestPermissions(mActivity, permissions!!, REQUEST_LOCATION_PERMISSION)
    }

    /**
     * Reverse-geocodes at most one result and joins its first address line, locality, admin area
     * and country with commas, for example "1 Main St, Springfield, State, Country". An empty
     * result list makes addresses[0] throw; that is caught, as are geocoder errors, and the empty
     * string is returned instead.
     */
    fun getAddressFromLocation(location: Location): String {
        var addressString = ""
        try {
            val geocoder: Geocoder
            val addresses: List<Address>
            geocoder = Geocoder(this, Locale.getDefault())
            addresses = geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1
            )
            val address =
                addresses[0].getAddressLine(0) // If any additional address line present than only, check with  max available address lines by getMaxAddressLineIndex()
            val city = addresses[0].locality
            val state = addresses[0].adminArea
            val country = addresses[0].countryName
            addressString = "$address, $city, $state, $country"
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return addressString
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the place picker's answer carries a place; the location-settings answer (code 11) does not.
        if (requestCode == AppConstants.PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // A picked place with an address fills the field and both coordinates. A place without
            // an address is discarded, and the field and coordinates keep their previous values.
            selectedPlace = PlacePicker.getPlace(mActivity, data)
            if (selectedPlace!!.address != null) {
                // The address text is passed through StringUtils.trimAddress before it is shown.
                findViewById<XEditText>(R.id.et_select_location).setText(StringUtils.trimAddress(selectedPlace!!.address!!))
                latitude = (selectedPlace!!.latLng.latitude.toString())
                longitude = (selectedPlace!!.latLng.longitude.toString())
            } else {
                selectedPlace = null
            }
        }
    }


}
