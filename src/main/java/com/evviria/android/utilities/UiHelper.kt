/*
 * Gathers static UI helpers in one companion object: styled alert dialogs, a single shared
 * progress spinner, toasts, the image and place pickers, and explicit intents that open each
 * screen with its data packed as extras under string keys. Most screen-opening helpers call
 * startActivity and then animateTransition, so the fade applies to the screen just launched. The
 * booking helpers startEnterLocationActivity, startAddLocationActivity and
 * startPaymentActivityBooking pass a growing set of extras under the same keys, so each receiving
 * activity must read exactly those keys. The only mutable state is the progress field, which
 * startProgress replaces and stopProgress dismisses.
 */
package com.evviria.android.utilities

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.libraries.places.compat.ui.PlacePicker
import com.evviria.android.App
import com.evviria.android.R
import com.evviria.android.models.BookingDetail
import com.evviria.android.models.BookingProject
import com.evviria.android.models.BookingSummary
import com.evviria.android.models.Category
import com.evviria.android.models.PriceModel
import com.evviria.android.models.PromoCodeModel
import com.evviria.android.models.ProviderResponse
import com.evviria.android.models.ServiceDetail
import com.evviria.android.models.ServiceModel
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.activities.AddLocationActivity
import com.evviria.android.user_interface.activities.AllServicesActivity
import com.evviria.android.user_interface.activities.AskLocationActivity
import com.evviria.android.user_interface.activities.CategoryActivity
import com.evviria.android.user_interface.activities.ChangePasswordActivity
import com.evviria.android.user_interface.activities.ChatDetailActivity
import com.evviria.android.user_interface.activities.ConfirmationActivity
import com.evviria.android.user_interface.activities.ContactUsActivity
import com.evviria.android.user_interface.activities.CurrentBookingActivity
import com.evviria.android.user_interface.activities.EditProfileActivity
import com.evviria.android.user_interface.activities.FAQsActivity
import com.evviria.android.user_interface.activities.ForgotPasswordActivity
import com.evviria.android.user_interface.activities.GeneralsCAMSActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.user_interface.activities.LocationActivity
import com.evviria.android.user_interface.activities.LoginActivity
import com.evviria.android.user_interface.activities.NotificationListActivity
import com.evviria.android.user_interface.activities.PastBookingActivity
import com.evviria.android.user_interface.activities.PaymentActivity
import com.evviria.android.user_interface.activities.PaymentNewActivity
import com.evviria.android.user_interface.activities.QuestionablePopupActivity
import com.evviria.android.user_interface.activities.QuestionarieActivity
import com.evviria.android.user_interface.activities.ResponsesActivity
import com.evviria.android.user_interface.activities.SearchServiceActivity
import com.evviria.android.user_interface.activities.ServiceDetailActivity
import com.evviria.android.user_interface.activities.SettingActivity
import com.evviria.android.user_interface.activities.ShareWithFriendActivity
import com.evviria.android.user_interface.activities.SignUpActivity
import com.evviria.android.user_interface.activities.SummaryActivity
import com.evviria.android.user_interface.activities.VerifyMobileActivity
import com.evviria.android.user_interface.activities.VideoPlayerActivity
import com.evviria.android.user_interface.activities.WorkerProfileActivity

import gun0912.tedbottompicker.TedBottomPicker

import java.util.ArrayList

/**
 * Carries no instance state; every helper lives in the companion object and is called as
 * UiHelper.method(...).
 */
class UiHelper : AppConstants {

    companion object {
        private const val TAG = "UiHelper"

        // Single shared progress dialog; a new one replaces the previous one.
        private var progress: ProgressDialog? = null
        /**
         * Returns the given percentage of the screen width in pixels, e.g. width 1080 and 50 gives
         * 1080 * 0.5 = 540, and 33 gives 356.4, truncated to 356. Dividing by 100.0f keeps the
         * fraction; integer division would give 0 for any value under 100. App.appInstance must
         * already be set, or the !! throws.
         */
        fun getDeviceWidthInPercentage(percentage: Int): Int {
            val resources = App.appInstance!!.resources
            return (resources.displayMetrics.widthPixels * (percentage / 100.0f)).toInt()
        }

        /**
         * overridePendingTransition affects the transition that was just started or finished, so
         * this must run right after startActivity to fade that screen in.
         */
        fun animateTransition(mActivity: BaseAppCompatActivity) {
           mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * Shows a bottom-sheet picker with a camera tile on the activity's support fragment
         * manager; the chosen image's Uri reaches the caller only through the listener.
         */
        fun showImagePicker(
            mActivity: BaseAppCompatActivity,
            imageSelectedListener: TedBottomPicker.OnImageSelectedListener
        ) {
            TedBottomPicker.Builder(mActivity)
                .setOnImageSelectedListener(imageSelectedListener)
                .setPreviewMaxCount(10000)
                .setTitle(R.string.select_image)
                .showCameraTile(true)
                .create()
                .show(mActivity.supportFragmentManager)
        }

        /**
         * ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
         * so no call permission is needed; unlike the screen helpers, it plays no fade.
         */
        fun startCallIntent(
            mActivity: BaseAppCompatActivity,
            phone: String
        ) {
            mActivity.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phone, null)
                )
            )
        }

        /**
         * The chosen place comes back in the activity's onActivityResult under
         * PLACE_PICKER_REQUEST. If Play Services can be repaired, its error dialog is shown; if it
         * is missing, the stack trace is printed and the user sees nothing.
         */
        fun showPlacePicker(mActivity: BaseAppCompatActivity) {
            try {
                mActivity.startActivityForResult(
                    PlacePicker.IntentBuilder().build(mActivity),
                    AppConstants.PLACE_PICKER_REQUEST
                )
            } catch (e: GooglePlayServicesRepairableException) {
                // getErrorDialog can return null, hence the safe call before show().
                GooglePlayServicesUtil.getErrorDialog(
                    e.connectionStatusCode,
                    mActivity,
                    0
                )?.show()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }


        }

        /**
         * Blocks the screen until the user chooses: the dialog is not cancelable, so back and
         * outside taps do nothing. Connect opens system settings and leaves this activity in
         * place; Cancel finishes the activity.
         */
        internal fun showNetworkDialog(context: BaseAppCompatActivity) {
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.connect
                ) { dialog, which ->
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    // Starts Settings in a new task instead of stacking it on this activity's
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                .setNegativeButton(
                    android.R.string.cancel,
                    DialogInterface.OnClickListener { dialog, which -> context.finish() })
                .show()
        }

        /**
         * Has a single OK button that runs the caller's listener; the dialog stays cancelable, so
         * closing it with back skips the listener.
         */
        fun showNotificationDialog(
            context: Context, msg: String,
            positiveButtonListener: DialogInterface.OnClickListener
        ) {
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.ok, positiveButtonListener)

                .show()
        }

        /**
         * Wraps the Kotlin function type in the platform click listener; OK forwards the dialog
         * and the button id to it, and Cancel has a null listener, so it only closes the dialog.
         */
        fun showConfirmationDialog(
            context: Context,
            msg: String,
            positiveButtonListener: (DialogInterface, Int) -> Unit
        ) {

            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int ->
                    positiveButtonListener(
                        dialogInterface,
                        i
                    )
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        /**
         * Informational only: OK has a null listener and just closes the dialog.
         */
        fun showAlertDialog(
            context: Context,
            msg: String
        ) {

            AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.ok, null)
                .show()
        }

        /**
         * Offers only a log-out button; the user can still back out because the dialog stays
         * cancelable, and then the listener does not run.
         */
        fun showLogoutDialog(
            mActivity: BaseAppCompatActivity, msg: String,
            positiveButtonListener: DialogInterface.OnClickListener
        ) {
            AlertDialog.Builder(mActivity, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.log_out, positiveButtonListener)
                .show()
        }

        /**
         * Returns the builder unshown with the custom view set, so the caller calls create() or
         * show(). It uses the default theme, not AlertDialogStyle. It is not cancelable, so the
         * view must give the user its own way to close the dialog.
         */
        fun getCustomDialogBuilder(
            context: Context,
            dialogView: View
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)
            builder.setView(dialogView)
            builder.setCancelable(false)
            return builder
        }

        /**
         * Dismisses any spinner still showing before the field is overwritten; otherwise it would
         * stay on screen with nothing left to dismiss it. isCancelable sets both the back key and
         * outside touches.
         */
        fun startProgress(
            activity: BaseAppCompatActivity,
            isCancelable: Boolean
        ) {
            stopProgress(activity)
            progress =
                ProgressDialog(activity, R.style.ProgressBarTheme)
            progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress!!.isIndeterminate = true
            progress!!.setCancelable(isCancelable)
            progress!!.setCanceledOnTouchOutside(isCancelable)
            progress!!.show()
        }

        /**
         * Uses the application context, so the toast still shows if the calling activity finishes;
         * the returned Toast lets the caller cancel it early.
         */
        fun toast(toastMessage: String): Toast {
            val toast = Toast.makeText(App.appInstance!!, toastMessage, Toast.LENGTH_SHORT)
            toast.show()
            return toast
        }

        /**
         * Does nothing when activity is null or no spinner is showing. The activity is only
         * null-checked, so any showing spinner is dismissed whichever activity owns it. The field
         * is not cleared and keeps the dismissed dialog until the next startProgress.
         */
        fun stopProgress(activity: BaseAppCompatActivity?) {
            if (activity != null && progress != null && progress!!.isShowing) progress!!.dismiss()
        }

        /**
         * CLEAR_TASK with NEW_TASK empties the current task and makes login its root, so back from
         * login leaves the app rather than returning to earlier screens.
         */
        fun startAfterSplash(mActivity: BaseAppCompatActivity) {
            val intent = Intent(mActivity, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startContactUsActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, ContactUsActivity::class.java))
            animateTransition(mActivity)
        }

        fun startSignUpActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, SignUpActivity::class.java))
            animateTransition(mActivity)
        }

        fun startForgotPasswordActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, ForgotPasswordActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * Uses the same flags as startAfterSplash, so home becomes the only screen in the task,
         * e.g. after login.
         */
        fun startHomeActivity(mActivity: BaseAppCompatActivity) {
            val intent = Intent(mActivity, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startSettingActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, SettingActivity::class.java))
            animateTransition(mActivity)
        }

        fun startChangePasswordActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, ChangePasswordActivity::class.java))
            animateTransition(mActivity)
        }

        fun startVerifyMobileActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, VerifyMobileActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * ChatDetailActivity must read the same "key_booking" and "key_provider" keys; a typo on
         * either side gives null extras and no error.
         */
        fun startChatDetailActivity(
            mActivity: BaseAppCompatActivity,
            bookingId: String, providerId: String
        ) {
            val intent = Intent(mActivity, ChatDetailActivity::class.java)
            intent.putExtra("key_booking", bookingId)
            intent.putExtra("key_provider", providerId)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * type defaults to 0 and goes out as an Int extra; a null bookingId is still stored under
         * the key, as a null String.
         */
        fun startCurrentBookingActivity(
            mActivity: BaseAppCompatActivity,
            bookingId: String?, type: Int = 0
        ) {
            val intent = Intent(mActivity, CurrentBookingActivity::class.java)
            intent.putExtra("key_booking", bookingId)
            intent.putExtra("key_booking_type", type)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * The putExtra overload is picked from the argument's static type, so BookingProject must
         * be Parcelable or Serializable for this to compile, and a null value is stored as null.
         */
        fun startPastBookingActivity(
            mActivity: BaseAppCompatActivity,
            data: BookingProject?
        ) {
            val intent = Intent(mActivity, PastBookingActivity::class.java)
            intent.putExtra("key_booking", data)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startResponseActivity(
            mActivity: BaseAppCompatActivity,
            bookingDetail: BookingDetail?
        ) {
            val intent = Intent(mActivity, ResponsesActivity::class.java)
            intent.putExtra("key_booking", bookingDetail)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startShareWithFriendActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, ShareWithFriendActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * ArrayList goes through the Serializable overload of putExtra, so each Category must also
         * serialize or marshalling the intent fails at runtime.
         */
        fun startAllCategoryActivity(
            mActivity: BaseAppCompatActivity,
            categories: ArrayList<Category>
        ) {
            val intent = Intent(mActivity, CategoryActivity::class.java)
            intent.putExtra("key_category_list", categories)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Both overloads open AllServicesActivity but use different keys, "key_category" here and
         * "key_service" for a list; the receiver tells them apart by which key is present.
         */
        fun startAllServiceActivity(
            mActivity: BaseAppCompatActivity,
            data: Category?
        ) {
            val intent = Intent(mActivity, AllServicesActivity::class.java)
            intent.putExtra("key_category", data)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startAllServiceActivity(
            mActivity: BaseAppCompatActivity,
            services: ArrayList<ServiceModel>
        ) {
            val intent = Intent(mActivity, AllServicesActivity::class.java)
            intent.putExtra("key_service", services)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * "key_service" holds a ServiceModel here but a ServiceDetail in the questionnaire and
         * location helpers, so each receiver must read it as its own type.
         */
        fun startServiceDetailActivity(
            mActivity: BaseAppCompatActivity,
            data: ServiceModel
        ) {
            val intent = Intent(mActivity, ServiceDetailActivity::class.java)
            intent.putExtra("key_service", data)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startQuestionablePopupActivity(
            mActivity: BaseAppCompatActivity,
            data: ServiceDetail
        ) {
            val intent = Intent(mActivity, QuestionablePopupActivity::class.java)
            intent.putExtra("key_service", data)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startQuestionnaireActivity(
            mActivity: BaseAppCompatActivity,
            data: ServiceDetail
        ) {
            val intent = Intent(mActivity, QuestionarieActivity::class.java)
            intent.putExtra("key_service", data)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Begins the location step of the booking flow; the questionnaire answers and the
         * share-contact choice travel as plain strings.
         */
        fun startEnterLocationActivity(
            mActivity: BaseAppCompatActivity,
            data: ServiceDetail,
            questionnaires: String,
            shareContactDetail:String
        ) {
            val intent = Intent(mActivity, AskLocationActivity::class.java)
            intent.putExtra("key_service", data)
            intent.putExtra("key_questionaries", questionnaires)
            intent.putExtra("key_share_contact_details", shareContactDetail)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Adds address, second address line and coordinates to the extras from
         * startEnterLocationActivity; the coordinates stay strings, and a null latitude or
         * longitude is stored as null.
         */
        fun startAddLocationActivity(
            mActivity: BaseAppCompatActivity,
            serviceDetail: ServiceDetail,
            questionaries: String?,
            address: String,
            address2: String,
            latitude: String?,
            longitude: String?,
            shareContactDetail:String
            ) {
            val intent = Intent(mActivity, AddLocationActivity::class.java)
            intent.putExtra("key_service", serviceDetail)
            intent.putExtra("key_questionaries", questionaries)
            intent.putExtra("key_address", address)
            intent.putExtra("key_address2", address2)
            intent.putExtra("key_latitude", latitude)
            intent.putExtra("key_longitude", longitude)
            intent.putExtra("key_share_contact_details", shareContactDetail)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Opens PaymentNewActivity; PaymentActivity is a separate screen opened by
         * startPaymentActivity from a provider and booking summary. A null selectedPrice is stored
         * under "key_price" as null.
         */
        fun startPaymentActivityBooking(
            mActivity: BaseAppCompatActivity,
            serviceDetail: ServiceDetail,
            questionaries: String?,
            address: String,
            address2: String,
            latitude: String?,
            longitude: String?,
            shareContactDetail:String,
            selectedDate:String,
            selectedTime:String,
            selectedPrice: PriceModel?
        ) {
            // This carries every extra sent by startAddLocationActivity plus the chosen date, time
            // and budget.
            val intent = Intent(mActivity, PaymentNewActivity::class.java)
            intent.putExtra("key_service", serviceDetail)
            intent.putExtra("key_questionaries", questionaries)
            intent.putExtra("key_address", address)
            intent.putExtra("key_address2", address2)
            intent.putExtra("key_latitude", latitude)
            intent.putExtra("key_longitude", longitude)
            intent.putExtra("key_share_contact_details", shareContactDetail)
            intent.putExtra("key_selected_date", selectedDate)
            intent.putExtra("key_selected_time", selectedTime)
            intent.putExtra("key_price", selectedPrice)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startAllowLocationActivity(mActivity: BaseAppCompatActivity) {
            mActivity.startActivity(Intent(mActivity, LocationActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * key_from tells the profile screen whether it was opened from a current booking.
         */
        fun startWorkerProfileActivity(
            mActivity: BaseAppCompatActivity,
            data: ProviderResponse, isFromCurrent: Boolean
        ) {
            val intent = Intent(mActivity, WorkerProfileActivity::class.java)
            intent.putExtra("key_provider", data)
            intent.putExtra("key_from", isFromCurrent)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startSummaryActivity(
            mActivity: BaseAppCompatActivity,
            providerProfile: ProviderResponse?
        ) {
            val intent = Intent(mActivity, SummaryActivity::class.java)
            intent.putExtra("key_provider", providerProfile)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * The promo extra is written only when a promo exists, so PaymentActivity must treat a
         * missing "key_booking_summary_promo" as no promo.
         */
        fun startPaymentActivity(
            mActivity: BaseAppCompatActivity,
            providerProfile: ProviderResponse,
            bookingSummary: BookingSummary,
            promoCodeModel: PromoCodeModel? = null
        ) {
            val intent = Intent(mActivity, PaymentActivity::class.java)
            intent.putExtra("key_provider", providerProfile)
            intent.putExtra("key_booking_summary", bookingSummary)
            if (promoCodeModel != null) intent.putExtra("key_booking_summary_promo", promoCodeModel)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Opens ConfirmationActivity, not a booking list, with the provider, the summary and the
         * chosen payment type string.
         */
        fun startMoreBookingActivity(
            mActivity: BaseAppCompatActivity,
            providerResponse: ProviderResponse, bookingSummary: BookingSummary,
            paymentType: String
        ) {
            val intent = Intent(mActivity, ConfirmationActivity::class.java)
            intent.putExtra("key_provider", providerResponse)
            intent.putExtra("key_booking_summary", bookingSummary)
            intent.putExtra("key_payment_type", paymentType)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        /**
         * Takes its keys from GeneralsCAMSActivity's constants rather than literals, so sender and
         * receiver share one definition.
         */
        fun startCMSActivity(mActivity: BaseAppCompatActivity, title:String, apiKey: String){
            val intent = Intent(mActivity, GeneralsCAMSActivity::class.java)
            intent.putExtra(GeneralsCAMSActivity.ARGUMENT_TITLE, title)
            intent.putExtra(GeneralsCAMSActivity.ARGUMENT_API_KEY, apiKey)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startFAQActivity(mActivity: BaseAppCompatActivity){
            mActivity.startActivity(Intent(mActivity, FAQsActivity::class.java))
            animateTransition(mActivity)
        }

        fun startEditProfileActivity(mActivity: BaseAppCompatActivity){
            mActivity.startActivity(Intent(mActivity, EditProfileActivity::class.java))
            animateTransition(mActivity)
        }

        fun startSearchServiceActivity(mActivity: BaseAppCompatActivity){
            mActivity.startActivity(Intent(mActivity, SearchServiceActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * VideoPlayerActivity reads the address under "key_url".
         */
        fun startVideoPlayerActivity(mActivity: BaseAppCompatActivity, url: String){
            val intent = Intent(mActivity, VideoPlayerActivity::class.java)
            intent.putExtra("key_url", url)
            mActivity.startActivity(intent)
            animateTransition(mActivity)
        }

        fun startNotificationListActivity(mActivity: BaseAppCompatActivity){
            mActivity.startActivity(Intent(mActivity, NotificationListActivity::class.java))
            animateTransition(mActivity)
        }

        /**
         * Hands the link to any app that can view it and shows a chooser every time, titled "Play
         * via"; no fade is played.
         */
        fun playYoutubeVideo(vVideo: String?, mActivity: BaseAppCompatActivity) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(vVideo))
            mActivity.startActivity(Intent.createChooser(intent, "Play via"))
        }

        /**
         * isCancelable only decides whether a Cancel button is added, and that button just
         * dismisses the dialog. The positive button uses the caller's label and listener.
         */
        fun showDialog(context: Context, message: String, buttonName: String, onClickListener: DialogInterface.OnClickListener, isCancelable: Boolean) {
            val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            alertDialog.setTitle(R.string.app_name)
            alertDialog.setMessage(message)
            alertDialog.setPositiveButton(buttonName, onClickListener)
            if (isCancelable) {
                alertDialog.setNegativeButton("Cancel", DialogInterface.OnClickListener { d, i -> d.dismiss() })
            }

            // setCancelable(false) is applied to the dialog returned by show(), so whatever the
            // flag, back and outside taps do nothing and the user must press a button.
            alertDialog.show().setCancelable(false)
        }

    }
}
