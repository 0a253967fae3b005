/*
 * Lets the user set the address, date, time slot and price for a booking of one service, then
 * hands everything to the payment screen. The service, questionnaire text, addresses and
 * coordinates arrive as intent extras in init, and the map shows a marker once both the map and
 * the coordinates are ready. Two network calls fill the form: the price list fills the budget
 * spinner, and the time slots for the selected date fill the time list. Choosing a new date
 * reloads the time slots, and the continue button checks the inputs before starting payment.
 */
package com.evviria.android.user_interface.activities

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.evviria.android.R
import com.evviria.android.models.PriceModel
import com.evviria.android.models.ServiceDetail
import com.evviria.android.paytm.PaytmHelper
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.adapters.recycler_adapters.TimeAdapter
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.PriceResponse
import com.evviria.android.web_services.responses.TimeSlotResponse

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_location.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddLocationActivity : BaseAppCompatActivity(), OnMapReadyCallback {

    /**
     * Looked up in onCreate; getMapAsync on it later delivers the map to onMapReady.
     */
    private var mapFragment: SupportMapFragment? = null

    /**
     * Stays null until onMapReady runs, so generateMarker does nothing before then.
     */
    private var mMap: GoogleMap? = null

    private var serviceDetail: ServiceDetail? = null
    private var questionaries: String? = null
    private var address: String? = null
    private var address2: String? = null
    private var latitude: String? = null
    private var longitude: String? = null

    private var timeAdapter: TimeAdapter? = null

    /**
     * Holds the chosen booking date; the date picker changes its day, month and year fields in
     * place.
     */
    var cal: Calendar? = null
    /**
     * Today's date, captured once in init and used as the date picker's starting values; picking a
     * date does not update these fields.
     */
    var year = 0
    var month = 0
    var day = 0
    /**
     * Set only by the budget spinner's listener, so it is null until that listener fires; it is
     * passed on to payment as it is.
     */
    var selectedPrice:PriceModel?=null

    private var mPaytmHelper: PaytmHelper? = null

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap

        // generateMarker also runs from init, and the map usually arrives after init, so this call
        // is the one that normally draws the marker.
        generateMarker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_location)

        mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment!!.getMapAsync(this)
        setUpToolbar()
        updateToolbar(getString(R.string.add_detail))

        // init must run before getPriceList, because getPriceList reads serviceDetail, which init
        // loads from the intent.
        init()
        setListener()

        getPriceList()
    }

    private fun getPriceList() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            // Without a network the call is skipped and nothing is shown. Both the success and
            // failure paths stop the progress started above.
            WebServiceHelper.getServicePrice(serviceDetail!!.iServiceId!!).enqueue(object : Callback<PriceResponse> {
                override fun onResponse(call: Call<PriceResponse>, response: Response<PriceResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {
                            val price=response.body()!!.price
                                val adapter = ArrayAdapter(mActivity,
                                        android.R.layout.simple_spinner_item, price)
                                // The spinner lists the price objects directly, so each row's text
                                // comes from PriceModel's toString.
                                sp_budget.adapter = adapter
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                sp_budget.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                                    override fun onNothingSelected(parent: AdapterView<*>?) {

                                    }

                                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                                        // pos indexes the same price list given to the adapter, so
                                        // the selected row and selectedPrice stay in step.
                                        selectedPrice= price!!.get(pos)
                                    }

                                })

                        } else {
                            toast(response.body()!!.message)

                        }

                    } else {
                        toast(getString(R.string.ws_failure))

                    }
                }

                override fun onFailure(call: Call<PriceResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))

                }
            })
        }

    }

    fun getTimeSlot() {
        if (Helper.isNetworkAvailable(mActivity)) {
            startProgress(false)
            // Needs selectedDate to be set already; init and the date listener both set it before
            // calling here.
            WebServiceHelper.getBookingTimeSlot(selectedDate!!).enqueue(object : Callback<TimeSlotResponse> {
                override fun onResponse(call: Call<TimeSlotResponse>, response: Response<TimeSlotResponse>) {
                    stopProgress()
                    if (response.isSuccessful) {
                        if (response.body()!!.isSuccess) {

                            // The old slots are replaced only on a successful body; otherwise the
                            // previous list stays on screen and no message is shown.
                            timeAdapter!!.clear()
                            timeAdapter!!.addAll(response.body()!!.timeslots)
                        }
                    }
                }

                override fun onFailure(call: Call<TimeSlotResponse>, t: Throwable) {
                    stopProgress()
                    toast(getString(R.string.ws_failure))

                }
            })
        }

    }

    @SuppressLint("SimpleDateFormat")
    private fun init() {
        // The Calendar is set up first, because the selected date and the picker defaults below
        // are read from it.
        val c = Calendar.getInstance()
        cal = c
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH)
        day = c.get(Calendar.DAY_OF_MONTH)

        //get service detail
        serviceDetail = intent.getParcelableExtra<ServiceDetail>("key_service")!!
        questionaries = intent.getStringExtra("key_questionaries")
        address = intent.getStringExtra("key_address")
        address2 = intent.getStringExtra("key_address2")
        latitude = intent.getStringExtra("key_latitude")
        longitude = intent.getStringExtra("key_longitude")

        // Usually does nothing here because the map is not ready yet; it draws the marker only if
        // onMapReady already ran.
        generateMarker()

        et_address2.setText(address2)
        et_address1.setText(address)

        // The second address field is shown only when a non-blank value came in the intent.
        if (address2.isNullOrBlank()) {
            til_address2.visibility = View.GONE
        } else
            til_address2.visibility = View.VISIBLE

        //set selected date
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        // Two formats are kept: selectedDate uses the server format for requests and booking,
        // while the field shows dd/MM/yyyy.
        selectedDate = StringUtils.formatDate(cal!!.time, StringUtils.SERVER_DATE_FORMAT)
        et_date.setText(simpleDateFormat.format(cal!!.time))

        et_service_price.setText(getString(R.string.x_rupees, serviceDetail?.service_price))

        //init times list
        timeAdapter = object : TimeAdapter(mActivity) {
            override fun onItemClick(position: Int, data: String) {
                super.onItemClick(position, data)

                // Stores the tapped slot; btn_continue later reads the slot at this position, and
                // isValid rejects INVALID.
                timeAdapter!!.selectedPos = position
            }
        }
        rv_time.adapter = timeAdapter

        getTimeSlot()
    }

    private fun generateMarker() {
        // Draws only when the map exists and both coordinates are non-blank; any other case leaves
        // the map unchanged.
        if (mMap == null || latitude.isNullOrBlank() || longitude.isNullOrBlank()) {

        } else {

            // The coordinates come as strings, so a non-numeric value throws NumberFormatException
            // here.
            val location = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
            val icGps = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark)

            // Updates the location and zoom of the MapView
            mMap?.addMarker(MarkerOptions().position(location).icon(icGps))
            // Moves the camera at once, without animation, to the marker at zoom 15.
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
        }
    }

    var selectedDate: String? = null

    @SuppressLint("SimpleDateFormat")
    private fun setListener() {
        et_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The picker's monthOfYear is zero-based, like Calendar.MONTH, so it is stored
                // without change. The lambda's year hides the year field.
                val datePickerDialog = DatePickerDialog(mActivity,
                        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                            cal!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            cal!!.set(Calendar.MONTH, monthOfYear)
                            cal!!.set(Calendar.YEAR, year)

                            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                            selectedDate = StringUtils.formatDate(cal!!.time, StringUtils.SERVER_DATE_FORMAT)
                            et_date.setText(simpleDateFormat.format(cal!!.time))

                            // A new date makes the old slots stale, so they are fetched again for
                            // selectedDate.
                            getTimeSlot()
                        }, year, month, day)

                val datePicker = datePickerDialog.datePicker
                val currentDate = Calendar.getInstance()
                // Setting minDate to the current time keeps earlier days from being picked.
                datePicker.minDate = currentDate.timeInMillis
                datePickerDialog.show()
            }
        })

        btn_continue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Validation runs only when the network is available; with no network the tap does
                // nothing.
                if (Helper.isNetworkAvailable(mActivity) && isValid()) {
                    Helper.hideKeyboard(mActivity)

                    // The slot string is read at selectedPos, which isValid has just checked is
                    // not INVALID. The share-contact flag is read straight from the intent.
                    UiHelper.startPaymentActivityBooking(mActivity, serviceDetail!!,questionaries,et_address1.text.toString(),et_address2.text.toString(),
                            latitude,longitude,intent.getStringExtra("key_share_contact_details"),selectedDate!!
                            , timeAdapter!!.mArrayList!!.get(timeAdapter!!.selectedPos), selectedPrice
                    )
                }
            }
        })
    }

    private fun isValid(): Boolean {
        // The checks run in order and stop at the first failure, so the user sees only one message
        // per tap.
        when {
            !StringUtils.isValid(et_address1.text.toString()) -> {
                toast(getString(R.string.validation_address1))
                return false
            }
            !StringUtils.isValid(selectedDate!!) -> {
                toast(getString(R.string.validation_booking_date))
                return false
            }
            timeAdapter!!.selectedPos == AppConstants.INVALID -> {
                toast(getString(R.string.validation_time_slot))
                return false
            }
        }

        return true
    }


}
