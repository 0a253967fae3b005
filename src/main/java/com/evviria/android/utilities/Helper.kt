/*
 * Keeps the signed-in user and app settings in one private preference file, runs the location
 * permission and location-settings prompts, formats dates and times, hides the soft keyboard and
 * prepares captured photo files. Every preference method fetches the file again into the shared
 * sharedpreferences field before it reads or writes. setUser stores the auth key and the user JSON
 * together, and isLoggedIn, getAuthKey and the getUserId, getEmail and getMobileNumber getters
 * read them back. The location path runs getLocationPermission, then getPermission, then
 * createLocationRequest, which checks device settings through Play services about 100 ms later and
 * reports the outcome through PermissionCallBack.
 */
package com.evviria.android.utilities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spanned
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.evviria.android.App
import com.evviria.android.R
import com.evviria.android.models.User
import com.evviria.android.receiver.PermissionCallBack
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.views.LocationAccessPopup
import com.evviria.android.views.XEditText
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class Helper : AppConstants {
    companion object {

        /**
         * Used as the log tag for the location-settings results in createLocationRequest.
         */
        var TAG = Helper::class.java.simpleName
        /**
         * Overwritten at the start of every preference method, so it only holds the last fetched
         * instance and no method relies on an earlier call having set it.
         */
        private var sharedpreferences: SharedPreferences? = null
        /**
         * All preference reads, writes and clearPreferences use this one file, so clearing it also
         * removes the auth key and the stored user.
         */
        private var PREFERENCE = "pref_arch_out"

        fun debugLog(tag: String, log: String) {
            // Writes at error priority, so these messages appear at any logcat filter level.
            Log.e(tag, log)
        }

        fun setBooleanValue(key: String, value: Boolean) {
            // The !! makes this throw a NullPointerException when App.appInstance is not set yet;
            // apply writes to disk in the background.
            sharedpreferences = App.appInstance!!.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            val editor = sharedpreferences!!.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        fun isLocationAllow(context: Context): Boolean {
            // Passes both location permissions together to isPermissionAllow.
            return isPermissionAllow(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        fun isPermissionAllow(context: Context, vararg permission: String): Boolean {
            // The vararg is spread back into TedPermission.isGranted unchanged.
            return TedPermission.isGranted(context, *permission)
        }

        fun setStringValue(key: String, value: String) {
            sharedpreferences = App.appInstance!!.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            val editor = sharedpreferences!!.edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun setIntValue(key: String, value: Int) {
            sharedpreferences = App.appInstance!!.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            val editor = sharedpreferences!!.edit()
            editor.putInt(key, value)
            editor.apply()
        }

        fun getStringValue(key: String): String {
            sharedpreferences = App.appInstance?.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            // A missing key yields StringUtils.EMPTY_STRING, but a null App.appInstance leaves the
            // preferences null and the !! throws instead of returning the default.
            return sharedpreferences?.getString(key, StringUtils.EMPTY_STRING)!!
        }

        fun getIntValue(key: String): Int {
            sharedpreferences = App.appInstance!!.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            // A missing key yields AppConstants.INVALID.
            return sharedpreferences?.getInt(key, AppConstants.INVALID)!!
        }

        fun hideEditTextKeyboard(activity: Activity, xEditText: XEditText) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the edit text's own window token, so it works even when another view holds
            // focus.
            imm.hideSoftInputFromWindow(xEditText.windowToken, 0)
        }

        fun hideKeyboard(activity: Activity) {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // check if no view has focus:
            val v = activity.currentFocus ?: View(activity)
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        fun clearPreferences() {
            sharedpreferences = App.appInstance?.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            // Removes every key, so getStringValue returns the empty default for the auth key
            // afterwards and getUser returns null.
            sharedpreferences?.edit()?.clear()?.apply()
        }

        fun isLoggedIn(): Boolean {
            // Depends on setUser having stored the auth key under PREF_KEY_AUTH_KEY, and on
            // StringUtils.isValid accepting it.
            return StringUtils.isValid(getStringValue(AppConstants.PREF_KEY_AUTH_KEY))
        }

        fun isNetworkAvailable(context: BaseAppCompatActivity): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when no network is active, which counts as unavailable.
            val isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected

            if (!isAvailable) {
                // Offline callers get both the dialog and the false result, so callers should not
                // show their own network message as well.
                UiHelper.showNetworkDialog(context)
            }
            return isAvailable
        }

        fun getDateFromMillis(timeStamp: Long): String {
            val gregorianCalendar = GregorianCalendar(TimeZone.getDefault())
            gregorianCalendar.timeInMillis = timeStamp
            val year = gregorianCalendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so January reads 0 and becomes 1 here before
            // formatting.
            val month = gregorianCalendar.get(Calendar.MONTH) + 1
            // Calendar.DATE is the day of the month in the device time zone.
            val day = gregorianCalendar.get(Calendar.DATE)
            return StringUtils.formatDate(day, month, year)
        }

        fun getDateFromMillisYMD(timeStamp: Long): String {
            val gregorianCalendar = GregorianCalendar(TimeZone.getDefault())
            gregorianCalendar.timeInMillis = timeStamp
            val year = gregorianCalendar.get(Calendar.YEAR)
            val month = gregorianCalendar.get(Calendar.MONTH) + 1
            val day = gregorianCalendar.get(Calendar.DATE)
            // Reads the same fields as getDateFromMillis and differs only in the StringUtils
            // formatter.
            return StringUtils.formatDateYMD(day, month, year)
        }

        fun getTimeFromMillis(timeStamp: Long): String {
            val gregorianCalendar = GregorianCalendar(TimeZone.getDefault())
            gregorianCalendar.timeInMillis = timeStamp
            // HOUR_OF_DAY runs 0 to 23, so 14:05:09 local time passes 14, 5 and 9.
            val hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY)
            val min = gregorianCalendar.get(Calendar.MINUTE)
            val sec = gregorianCalendar.get(Calendar.SECOND)
            return StringUtils.formatTime(hour, min, sec)
        }

        @Throws(ParseException::class)
        fun changeDateFormat(date: String): String {
            // Input is day/month/year with a 24-hour time; parse throws ParseException when the
            // start of the text does not match.
            var sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)

            val convertedDate: Date? = sdf.parse(date)

            // 12-hour output with an AM/PM marker, so hour 14 prints as "02" followed by "PM".
            sdf = SimpleDateFormat("dd MMMM yyyy hh:mm aa", Locale.ENGLISH)
            return sdf.format(convertedDate!!)
        }

        @Throws(ParseException::class)
        fun changeTimeFormat(date: String): String {
            // Input is a 24-hour time with seconds; for example 14:30:00 comes out as 02:30 PM.
            var sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

            val convertedDate: Date? = sdf.parse(date)

            sdf = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
            return sdf.format(convertedDate!!)
        }

        @Throws(ParseException::class)
        fun changeDateFormatServer(date: String): String {
            // Parses the server's year-first 24-hour form and returns the same display form as
            // changeDateFormat.
            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

            val convertedDate: Date? = sdf.parse(date)

            sdf = SimpleDateFormat("dd MMMM yyyy hh:mm aa", Locale.ENGLISH)
            return sdf.format(convertedDate!!)
        }

        @Throws(ParseException::class)
        fun validateStartEndDate(startDate: String, endDate: String): Boolean {
            // Only the calendar day is compared, so any time part is ignored by this pattern.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val start = sdf.parse(startDate)
            val end = sdf.parse(endDate)

            // Equal dates return true, so a range that starts and ends on the same day is
            // accepted.
            return end.time >= start.time
        }

        @SuppressLint("HardwareIds")
        fun getDeviceId(mActivity: BaseAppCompatActivity): String? {
            // ANDROID_ID is returned as is; the return type allows null.
            return Settings.Secure.getString(mActivity.contentResolver, Settings.Secure.ANDROID_ID)
        }

        fun getSpannedHtmlForTextView(text: String): Spanned {
            // From API 24 the legacy mode flag is passed explicitly; older releases use the
            // single-argument form, which behaves the same way.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(text)
            }
        }

        fun getDeviceName(): String {
            // Returns the model string only, without the manufacturer.
            return Build.MODEL
        }

        fun isLastVisible(mRecyclerView: RecyclerView): Boolean {
            // Throws ClassCastException unless the layout manager is a LinearLayoutManager or a
            // subclass, and the !! below throws when no adapter is set.
            val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            // Returns RecyclerView.NO_POSITION (-1) when no item is completely visible.
            val pos = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            val numItems = mRecyclerView.adapter!!.itemCount

            // With 10 items and item 9 fully shown, 9 >= 9 gives true; an empty adapter gives -1
            // >= -1, which is also true.
            return pos >= numItems - 1
        }

        fun getOutputMediaFile(): File? {
            // To be safe, you should check that the SDCard is mounted
            // using Environment.getExternalStorageState() before doing this.

            val mediaStorageDir: File = File(
                Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), App.appInstance?.getString(R.string.app_name)
            )
            // The folder sits under the public Pictures directory and is named after the app name
            // string; null is returned when it cannot be created.
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("SnapFood", "failed to create directory")
                    return null
                }
            }
            // Create a media file name
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // The timestamp goes down to the second, so two calls within the same second produce
            // the same name.
            val imageName = "IMG_$timeStamp.jpg"
            // Only builds the path; the file itself is not created here.
            return File(mediaStorageDir.path + File.separator + imageName)
        }

        fun resetImageIfRotatedAndOverwrite(file:File) {
            // Check for image rotation.
            try {
                val exif = ExifInterface(file.absolutePath)
                // A missing orientation tag reads as ORIENTATION_NORMAL and maps to 0 degrees
                // below.
                val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                // Only the three pure rotations are handled; mirrored and transposed orientations
                // map to 0 and are left as they are.
                val rotationInDegrees = when (rotation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }

                var bitmap = BitmapFactory.decodeFile(file.path)
                if (rotationInDegrees != 0) {

                    val w = bitmap.width
                    val h = bitmap.height

                    // Setting pre rotate
                    val mtx = Matrix()
                    // For 90 or 270 degrees the width and height swap, so a 4000 by 3000 image
                    // becomes 3000 by 4000.
                    mtx.preRotate(rotationInDegrees.toFloat())
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false)
                    // Copies the result into a mutable ARGB_8888 bitmap.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                }

                // The file is re-encoded at quality 100 even at 0 degrees; Bitmap.compress writes
                // no EXIF, so the orientation tag is dropped and viewers do not rotate the now
                // upright pixels a second time.
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()

            } catch (e: IOException) {
                // IOException is only printed, so callers get no sign that the rewrite failed.
                e.printStackTrace()
            }

        }

        fun setUser(user: User) {
            sharedpreferences = App.appInstance?.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            val editor = sharedpreferences?.edit()
            val gson = Gson()
            val json = gson.toJson(user)
            // The auth key is also stored on its own, so isLoggedIn and getAuthKey can check it
            // without parsing the user JSON.
            editor?.putString(AppConstants.PREF_KEY_AUTH_KEY, user.vAuthKey)
            // The whole User is stored as Gson JSON and read back by getUser; with no App instance
            // the editor is null and nothing is saved.
            editor?.putString(AppConstants.PREF_KEY_USER, json)
            editor?.apply()
            editor?.commit()
        }

        fun getUser(): User? {
            sharedpreferences = App.appInstance?.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
            // Null when no user has been stored or after clearPreferences, and getUser then
            // returns null.
            val json = sharedpreferences?.getString(AppConstants.PREF_KEY_USER, null)
            var user : User? = null

            json?.let {
                val gson = Gson()
                // Gson fills a User from the stored JSON.
                user = gson.fromJson(json, User::class.java)
            }

            return user
        }

        fun getAuthKey():String{
            sharedpreferences = App.appInstance?.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)

            // Returns the stored key only when StringUtils.isValid accepts it, and the empty
            // string otherwise.
            return if(StringUtils.isValid(sharedpreferences?.getString(AppConstants.PREF_KEY_AUTH_KEY, null))){
                sharedpreferences?.getString(AppConstants.PREF_KEY_AUTH_KEY, null)!!
            }else{
                ""
            }
        }

        fun getPermission(
            activity: BaseAppCompatActivity,
            permissionCallBack: PermissionCallBack,
            vararg permission: String
        ) {
            // The request runs only when at least one permission is missing; an empty list or
            // already granted permissions go straight to allow.
            if (permission.isNotEmpty() && !isPermissionAllow(activity, *permission)) {
                TedPermission.with(activity)
                    .setPermissions(*permission)
                    .setDeniedMessage(R.string.permission_denied_message)
                    .setPermissionListener(object : PermissionListener {
                        override fun onPermissionGranted() {
                            permissionCallBack.allow()
                        }

                        override fun onPermissionDenied(deniedPermissions: List<String>?) {
                            permissionCallBack.denied()
                        }
                    })
                    .check()
            } else {
                // In this branch allow runs synchronously, before getPermission returns.
                permissionCallBack.allow()
            }
        }

        fun getLocationPermission(activity: BaseAppCompatActivity, permissionCallBack: PermissionCallBack) {
            // Without location permission, an explanation popup comes first and the system request
            // follows only when Allow is tapped.
            if (!isLocationAllow(activity)) {
                val locationPopup = object : LocationAccessPopup(activity) {
                    override fun onAllowClick() {
                        super.onAllowClick()
                        // The popup is kept so createLocationRequest can dismiss it once the
                        // settings check gives a result.
                        val dialog = this
                        Helper.getPermission(activity, object : PermissionCallBack {
                            override fun allow() {
                                // After the grant, allow is reported only once the
                                // location-settings check succeeds.
                                createLocationRequest(permissionCallBack, dialog)
                            }

                            override fun denied() {
                                permissionCallBack.denied()
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    }

                    override fun onDontAllowClick() {
                        super.onDontAllowClick()
                        // Closes the popup before reporting the refusal.
                        dismiss()
                        permissionCallBack.denied()
                    }
                }
                locationPopup.show()
                // Cancelling the popup with back or an outside touch also reports denied.
                locationPopup.setOnCancelListener {
                    permissionCallBack.denied()
                }
            } else {
                // With permission already held, the settings check runs without a callback, and
                // allow is reported at once without waiting for its result.
                createLocationRequest()
                permissionCallBack.allow()
            }
        }

        fun createLocationRequest(permissionCallBack: PermissionCallBack? = null, dialog:LocationAccessPopup? = null) {
            // The Handler uses the calling thread's looper; after 100 ms the check runs against
            // whatever BaseAppCompatActivity.CURRENT_ACTIVITY is then, and nothing runs or reports
            // when it is null.
            Handler().postDelayed({
                BaseAppCompatActivity.CURRENT_ACTIVITY?.let { activity ->
                    val googleApiClient = GoogleApiClient.Builder(activity)
                        .addApi(LocationServices.API)
                        .build()
                    googleApiClient.connect()

                    val locationRequest = LocationRequest.create()
                    // Interval values come from LocationProviderHelper, and high accuracy asks the
                    // settings check for the most precise location mode.
                    locationRequest.interval = LocationProviderHelper.UPDATE_INTERVAL_IN_MILLISECONDS
                    locationRequest.fastestInterval = LocationProviderHelper.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
                    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                    val builder = LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                    // Marks the location request as always needed, so the check asks for the
                    // settings to be turned on instead of treating them as optional.
                    builder.setAlwaysShow(true)

                    val result =
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                    result.setResultCallback(object : ResultCallback<LocationSettingsResult> {

                        override fun onResult(result: LocationSettingsResult) {
                            // The client served this one check only.
                            googleApiClient.disconnect()
                            val status = result.status
                            result.locationSettingsStates
                            // Only the three codes below are handled; any other code only
                            // disconnects and calls no callback.
                            when (status.statusCode) {
                                LocationSettingsStatusCodes.SUCCESS -> {
                                    Log.e(TAG, "LocationSettingsStatusCodes.SUCCESS")
                                    // The popup is closed before allow is reported, so the caller
                                    // never sees both at once.
                                    dialog?.dismiss()
                                    permissionCallBack?.allow()
                                }
                                LocationSettingsStatusCodes.RESOLUTION_REQUIRED // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                -> {
                                    Log.e(TAG, "LocationSettingsStatusCodes.RESOLUTION_REQUIRED")
                                    // The system dialog's outcome reaches the current activity's
                                    // onActivityResult with REQUEST_LOCATION_SETTING; this
                                    // callback reports denied only when the dialog cannot be
                                    // started.
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        status.startResolutionForResult(
                                            BaseAppCompatActivity.CURRENT_ACTIVITY,
                                            LocationProviderHelper.REQUEST_LOCATION_SETTING
                                        )
                                    } catch (e: IntentSender.SendIntentException) {
                                        e.printStackTrace()
                                        permissionCallBack?.denied()
                                    }

                                    // The popup is dismissed whether or not the resolution dialog
                                    // started.
                                    dialog?.dismiss()
                                }
                                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                -> {
                                    Log.e(TAG, "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE")
                                    // The settings cannot be changed from here, so the request is
                                    // reported as denied.
                                    permissionCallBack?.denied()
                                    dialog?.dismiss()
                                }
                            }
                        }

                    })
                }
            }, 100)
        }

        // key of booking + timestamp
        fun createOrderId(iBookingId: String?): String? {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            // A null id is added as the text "null"; hh is a 12-hour field with no AM/PM marker,
            // so times twelve hours apart give the same digits, for example "booking42" followed
            // by the timestamp.
            return "booking".plus(iBookingId).plus(DateFormat.format("yyyyMMddhhmmssSS", calendar).toString())
        }

        fun getUserId(): String {
            if (isLoggedIn()) {
                // Parses the stored user JSON again on each call.
                val iUserId = Helper.getUser()?.iUserId
                // A null or blank id falls through to the empty string.
                if (iUserId?.isNotBlank() == true) {
                    return iUserId
                }
            }

            return ""
        }

        fun getEmail(): String {
            if (isLoggedIn()) {
                // A null or blank email returns the empty string, the same way as the user id.
                val email = Helper.getUser()?.vEmail
                if (email?.isNotBlank() == true) {
                    return email
                }
            }

            return ""
        }

        fun getMobileNumber(): String {
            if (isLoggedIn()) {
                // Reads vPhone from the stored user and returns the empty string when there is no
                // logged-in user or the number is blank.
                val mobile = Helper.getUser()?.vPhone
                if (mobile?.isNotBlank() == true) {
                    return mobile
                }
            }

            return ""
        }
    }
}
