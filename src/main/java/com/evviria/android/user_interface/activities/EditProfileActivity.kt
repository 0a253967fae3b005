/*
 * Lets the stored user edit their profile and send the changes to the server. onCreate fills the
 * gender spinner and the location permission list, then setProfileData copies the user from
 * Helper.getUser() into the fields and attaches the click handlers. The save and photo handlers
 * are attached only when a stored user exists; the location handler is always attached. The place
 * picker and the image picker set latitude, longitude and imagePath, which the save handler reads
 * later. Fields that were never picked fall back to the stored coordinates and a null image path.
 */
package com.evviria.android.user_interface.activities

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.TextView

import com.google.android.libraries.places.compat.Place
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.evviria.android.R
import com.evviria.android.receiver.PermissionCallBack
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.DateUtils
import com.evviria.android.utilities.Helper
import com.evviria.android.utilities.StringUtils
import com.evviria.android.utilities.UiHelper
import com.evviria.android.web_services.WebServiceHelper
import com.evviria.android.web_services.responses.UserResponse
import com.squareup.picasso.Picasso

import gun0912.tedbottompicker.TedBottomPicker

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_edit_profile.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : BaseAppCompatActivity() {
    /**
     * Holds the location permissions that the location click handler requests; onCreate sets it.
     */
    private var permissions: Array<String>? = null
    private var selectedPlace: Place? = null
    /**
     * Stays null until a picked place has an address. Until then the save call sends the stored
     * user's latitude, and likewise for longitude.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Stays null unless an image is chosen, and is passed to updateProfileCall unchanged.
     */
    private var imagePath: String? = null
    /**
     * Spinner positions follow this list's order. The stored gender is matched against it ignoring
     * case, so "female" selects index 1.
     */
    private lateinit var mGenders: ArrayList<String>
    /**
     * All three permissions are requested together before the image picker opens.
     */
    val STORAGE_PERMISSION = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setUpToolbar()
        updateToolbar(getString(R.string.edit_profile))
        mGenders = ArrayList()
        mGenders.add("Male")
        mGenders.add("Female")
        spinner_gender.adapter = ArrayAdapter<String>(mActivity, R.layout.spineer_item, mGenders)
        permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // This must run after the adapter is set, because it selects a spinner position from
        // mGenders.
        setProfileData()
    }

    private fun setProfileData() {
        var user = Helper.getUser()
        if (user != null) {
            et_first_name.setText(user.vFirstName)
            et_last_name.setText(user.vLastName)
            et_email.setText(user.vEmail)
            et_mobile_number.setText(user.vPhone)
            tv_location.setText(user.tAddress)
            et_apt_details.setText(user.tAptname)
            // Missing, blank or "0000-00-00" dates count as no date, and the field then defaults
            // to the latest allowed birth date.
            if (user.dDateofbirth != null && StringUtils.isValid(user.dDateofbirth?.trim()) && !user.dDateofbirth.equals("0000-00-00")) {
                // The server date is parsed with WEB_FORMAT and passed as epoch milliseconds.
                textViewWithDOBDatePicker(mActivity, tv_dob, DateUtils.toDate(user.dDateofbirth!!, DateUtils.WEB_FORMAT).time)
            } else {
                textViewWithDOBDatePicker(mActivity, tv_dob)
            }
            if (user.eGender != null) {
                if (StringUtils.isValid(user.eGender?.trim())) {

                    // The loop does not break; with distinct entries at most one index matches.
                    // With no match the spinner stays on its first item.
                    for ((index, str) in mGenders.withIndex()) {
                        if (str.equals(user.eGender, true)) {
                            spinner_gender.setSelection(index)
                        }
                    }
                }

            }
            if (StringUtils.isValid(user.vImage!!)) {
                // The image is resized to 30% of the device width, and the height of 0 keeps the
                // aspect ratio.
                Picasso.get().load(user.vImage).resize(UiHelper.getDeviceWidthInPercentage(30), 0)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(iv_profile)
            }
            btn_save.setOnClickListener {
                // The network check runs first. isValid then shows a toast for the first invalid
                // field and stops the save.
                if (Helper.isNetworkAvailable(mActivity) && isValid()) {
                    startProgress(false)
                    var firstName: String = et_first_name.text.toString()
                    var lastName: String = et_last_name.text.toString()
                    var email: String = et_email.text.toString()
                    var phone: String = et_mobile_number.text.toString()
                    // The adapter holds only the strings in mGenders, so the selected item is
                    // always a String.
                    var gender: String = spinner_gender.selectedItem as String
                    // The date is converted from the displayed format back to the web format the
                    // server uses.
                    var dob = DateUtils.displayToWebString(tv_dob.text.toString())
                    var address = tv_location.text.toString()
                    var apt = et_apt_details.text.toString()
                    // If a stored coordinate is null, orEmpty sends an empty string in its place.
                    WebServiceHelper.updateProfileCall(firstName, lastName, email, phone, gender, dob, address, apt, latitude ?: user.vLatitude.orEmpty(), longitude ?: user.vLongitude.orEmpty(), imagePath).enqueue(object : Callback<UserResponse> {
                        override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                            stopProgress()
                            toast(getString(R.string.ws_failure))
                        }

                        override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                            stopProgress()
                            // An HTTP error shows the generic failure toast. A 2xx response with
                            // isSuccess false shows the server message and keeps the screen open.
                            if (response.isSuccessful) {
                                if (response.body()!!.isSuccess) {
                                    // Stores the returned user so later Helper.getUser() calls see
                                    // the edited profile, then closes the screen.
                                    Helper.setUser(response.body()!!.user)
                                    toast(response.body()!!.message)
                                    finish()
                                } else {
                                    toast(response.body()!!.message.toString())
                                }
                            } else {
                                toast(getString(R.string.ws_failure))
                            }
                        }


                    })
                }
            }
            iv_profile.setOnClickListener {
                TedPermission.with(mActivity)
                        .setPermissions(*STORAGE_PERMISSION)
                        .setDeniedMessage(R.string.permission_denied_message)
                        .setPermissionListener(object : PermissionListener {
                            override fun onPermissionGranted() {
                                UiHelper.showImagePicker(mActivity, object : TedBottomPicker.OnImageSelectedListener {
                                    override fun onImageSelected(uri: Uri?) {
                                        // Only the URI's path component is kept, and that string
                                        // is what the save call later uploads.
                                        imagePath = uri!!.path
                                        Picasso.get().load(uri).resize(UiHelper.getDeviceWidthInPercentage(30), 0)
                                                .placeholder(R.drawable.ic_placeholder)
                                                .error(R.drawable.ic_placeholder)
                                                .into(iv_profile)
                                    }
                                })
                            }

                            // A denial does nothing here; the denied message is shown through
                            // setDeniedMessage.
                            override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                            }
                        }).check()
            }
        }
        tv_location.setOnClickListener {
            permissions?.let {
                Helper.getPermission(mActivity, object : PermissionCallBack {
                    override fun allow() {
                        // The chosen place comes back through onActivityResult, which updates the
                        // address and coordinates.
                        UiHelper.showPlacePicker(mActivity)
                    }

                    override fun denied() {

                    }
                }, *it)
            }
        }
    }

    /**
     * Shows selectedDate in DISPLAY_FORMAT and makes the view open a date picker. With no date
     * given, it starts at the latest allowed birth date.
     */
    private fun textViewWithDOBDatePicker(context: Context, textView: TextView, selectedDate: Long = getMaxDobDate()) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedDate
        val date = calendar.time
        textView.text = DateUtils.toStringFormat(date, DateUtils.DISPLAY_FORMAT)
        // The captured calendar survives between picks, so reopening the dialog starts at the last
        // chosen date.
        textView.setOnClickListener {
            showDatePicker(context, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.YEAR),
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        calendar.set(year, month, dayOfMonth)
                        // Clamps any date later than the limit, for example a pick dated today
                        // becomes today minus five years. The dialog's maxDate already enforces
                        // the same bound.
                        if (getMaxDobDate() < calendar.timeInMillis) {
                            calendar.timeInMillis = getMaxDobDate()
                        }
                        val date = calendar.time
                        textView.text = DateUtils.toStringFormat(date, DateUtils.DISPLAY_FORMAT)
                    })
        }
    }

    // Latest selectable date of birth: five years before today
    fun getMaxDobDate(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -5)
        return calendar.timeInMillis
    }

    /**
     * Arguments arrive in day, month, year order but the dialog takes year, month, day; month is
     * zero-based as in Calendar.
     */
    fun showDatePicker(context: Context, dayOfMonth: Int, month: Int, year: Int, onDateSetListener: DatePickerDialog.OnDateSetListener) {
        val datePickerDialog = DatePickerDialog(context, onDateSetListener, year, month, dayOfMonth)
        val datePicker = datePickerDialog.datePicker
        // The limit is recomputed on each call, so it follows the current date.
        datePicker.maxDate = getMaxDobDate()
        datePickerDialog.show()
    }

    /**
     * Checks the fields in order and toasts the message for the first one that fails.
     */
    fun isValid(): Boolean {
        if (!StringUtils.isValid(et_first_name.text.toString())) {
            toast(getString(R.string.validation_firstname))
            return false
        }
        if (!StringUtils.isValid(et_last_name.text.toString())) {
            toast(getString(R.string.validation_last_name))
            return false
        }

        if (!StringUtils.isValidEmail(et_email.text.toString())) {
            toast(getString(R.string.validation_email))
            return false
        }
        // The phone must be exactly 10 characters, so "12345" or an 11-digit number is rejected.
        if (!StringUtils.isValid(et_mobile_number.text.toString()) || et_mobile_number.text.toString().length != 10) {
            toast(getString(R.string.validation_phone))
            return false
        }


        return true

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only accepted place-picker results are handled; every other result is ignored here.
        if (requestCode == AppConstants.PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            selectedPlace = PlacePicker.getPlace(mActivity, data)
            // A place without an address is discarded, and the earlier address and coordinates
            // stay as they were.
            if (selectedPlace!!.address != null) {
                tv_location.text = StringUtils.trimAddress(selectedPlace!!.address!!)
                // Coordinates are stored as strings because updateProfileCall takes them that way.
                latitude = selectedPlace!!.latLng.latitude.toString()
                longitude = selectedPlace!!.latLng.longitude.toString()
            } else {
                selectedPlace = null
            }
        }
    }
}
