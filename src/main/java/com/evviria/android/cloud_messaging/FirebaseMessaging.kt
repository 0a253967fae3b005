/*
 * Handles Firebase Cloud Messaging data pushes by showing a system notification or by handing a
 * chat message to an open conversation. onMessageReceived acts only for a logged-in user and
 * passes the message to createNotification, which reads the payload type. In the background every
 * push becomes a notification. In the foreground, a chat push whose booking and provider ids match
 * those given to setChatListener is turned into a MessageDetail for the ChatListener.
 * popupNotification builds the notification, and resultIntent attaches a PendingIntent that opens
 * HomeActivity with the type and ids. The listener and ids live in the companion and stay set
 * until removeChatListener clears them.
 */
package com.evviria.android.cloud_messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evviria.android.App
import com.evviria.android.R
import com.evviria.android.models.MessageDetail
import com.evviria.android.user_interface.BaseAppCompatActivity
import com.evviria.android.user_interface.activities.ChatDetailActivity
import com.evviria.android.user_interface.activities.HomeActivity
import com.evviria.android.utilities.AppConstants
import com.evviria.android.utilities.Helper
import org.json.JSONObject

public class FirebaseMessaging:FirebaseMessagingService(),AppConstants {
    private val TAG = FirebaseMessaging::class.java.simpleName
    private val CHANNEL_GENERAL = "General"
    private val CHANNEL_GENERAL_ID = CHANNEL_GENERAL
    private var channel: NotificationChannel? = null
    /**
     * createNotification sets this, and it serves both as the notification id and as the
     * PendingIntent request code, so pushes in different milliseconds get separate notifications
     * and intents.
     */
    private var mNotificationId: Int = 0
    private var mContext: Context? = null
    /**
     * createNotification writes this field, and resultIntent writes it again from the same map.
     */
    private var type:String?=null

    public override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Helper.debugLog(TAG, "From: " + remoteMessage)
        mContext = this
        if (Helper.isLoggedIn()&& remoteMessage!=null) {
            createNotification(remoteMessage)
        }
    }

    public fun createNotification(remoteMessage: RemoteMessage) {
        var data: Map<String, String> = remoteMessage.getData()
        Log.e("@@", data.toString())
        type=data.get(FCM_TYPE)
        // The current time in milliseconds is truncated to an Int, which keeps only the low 32
        // bits, so the id can be negative.
        mNotificationId = System.currentTimeMillis().toInt()
        // Android runs App.onCreate before it creates any service in the process, and the !!
        // depends on that order.
        if (App.appInstance!!.isAppInBackground) {
            popupNotification(data)
        } else {
            // A chat message for the conversation currently open goes straight to it instead of a notification
            if (type.equals(FCM_TYPE_CHAT)&&(BaseAppCompatActivity.CURRENT_ACTIVITY is ChatDetailActivity)&&chatListener!=null){
                // The nested payload arrives as a JSON string under notification_data, and a
                // malformed string makes JSONObject throw JSONException.
                var inData = JSONObject(data.get(FCM_KEY_NOTIFICATION_DATA))
                // A chat payload with no booking_id takes neither branch below, so it produces no
                // notification and no listener call.
                if(inData.has(FCM_KEY_BOOKING_ID)) {
                    var bookingId = inData.get(FCM_KEY_BOOKING_ID).toString()
                    var providerId=inData.get(FCM_PROVIDER_ID).toString()
                    // Only the conversation registered through setChatListener receives the message
                    // in place. A chat for any other booking or provider falls back to a
                    // notification.
                    if(bookingId==mChatBookingId&&providerId==mChatProviderId){
                        // Each field is copied as a string, and get throws JSONException if a key
                        // such as iMessageId is absent.
                        var messageDetail= MessageDetail()
                        messageDetail.iMessageId = inData.get("iMessageId").toString()
                        messageDetail.tMessage = inData.get("tMessage").toString()
                        messageDetail.vFullName = inData.get("provider_name").toString()
                        messageDetail.eMessageMode = inData.get("eMessageMode").toString()
                        messageDetail.eMessageStatus = inData.get("eMessageStatus").toString()
                        messageDetail.vImage = inData.get("image_url").toString()
                        messageDetail.dAddedDate = inData.get("dAddedDate").toString()
                        chatListener?.onMessage(messageDetail)
                    }
                    else{
                        popupNotification(data)
                    }
                }
            }
            else{
                popupNotification(data)
            }

        }
    }



    private fun popupNotification(messageData: Map<String, String>) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The builder's channel id is the app_name string, which matches the channel created below
        // on Android O and later.
        val builder = NotificationCompat.Builder(this, getString(R.string.app_name))
        builder.setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(messageData.get(FCM_KEY_TITLE))
                .setContentText(messageData.get(FCM_KEY_MESSAGE))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setTicker(messageData.get(FCM_KEY_TITLE))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(resultIntent(messageData))

        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Registering an existing channel id again does not add a second channel, so this can run
        // on every push.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)

        }
        notificationManager.notify(mNotificationId, builder.build())
    }


    private fun resultIntent(messageData: Map<String, String>): PendingIntent? {
        val intent = Intent(this, HomeActivity::class.java)
        // With NEW_TASK and CLEAR_TASK together, HomeActivity opens as the root of a fresh task,
        // and any activities already in that task are cleared.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        type = messageData[FCM_TYPE]
        intent.putExtra(FCM_TYPE, type)
        // type is nullable, and Kotlin's String?.equals returns false for null, so a push with no
        // type falls through every branch and carries only the null type extra.
        if (type.equals(FCM_TYPE_CHAT)){
            var inData = JSONObject(messageData[FCM_KEY_NOTIFICATION_DATA])
            if(inData.has(FCM_KEY_BOOKING_ID)) {
                intent.putExtra(FCM_KEY_BOOKING_ID,inData.get(FCM_KEY_BOOKING_ID).toString())
                // provider_id is read with get, which throws if booking_id is present but
                // provider_id is missing.
                intent.putExtra(FCM_PROVIDER_ID,inData.get(FCM_PROVIDER_ID).toString())
            }
        }
        else if(type.equals(FCM_TYPE_NEW_INTEREST)){
            var inData = JSONObject(messageData[FCM_KEY_NOTIFICATION_DATA])
            if(inData.has(FCM_KEY_BOOKING_ID))
                intent.putExtra(FCM_KEY_BOOKING_ID,inData.get(FCM_KEY_BOOKING_ID).toString())
        }
        else if(type.equals(FCM_TYPE_BOOKING_COMPLETE)){
            var inData = JSONObject(messageData[FCM_KEY_NOTIFICATION_DATA])
            if(inData.has(FCM_KEY_BOOKING_ID))
                intent.putExtra(FCM_KEY_BOOKING_ID,inData.get(FCM_KEY_BOOKING_ID).toString())
        }

        // Because of FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists gets its
        // extras replaced with these rather than keeping the old ones.
        return PendingIntent.getActivity(this, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Receives the MessageDetail of a foreground chat push whose booking and provider ids equal
     * the registered ones.
     */
    public interface ChatListener {

        public fun onMessage(messageDetail: MessageDetail?)
    }

    companion object {

        public val FCM_KEY_TITLE = "title"
        public val FCM_KEY_MESSAGE = "message"

        public val FCM_TYPE = "type"
        public val FCM_TYPE_CHAT = "chat"
        public val FCM_TYPE_NEW_INTEREST = "new_interest"
        public val FCM_TYPE_BOOKING_COMPLETE = "booking_completed"

       public val FCM_KEY_NOTIFICATION_DATA = "notification_data"
        public val FCM_KEY_BOOKING_ID = "booking_id"
        public val FCM_KEY_USER_ID = "user_id"
        public val FCM_PROVIDER_ID = "provider_id"

        /**
         * These three fields are shared by every service instance and by whoever registers the
         * listener, and createNotification reads them together.
         */
        private var chatListener: ChatListener? = null
        private var mChatBookingId: String? = null
        private var mChatProviderId: String? = null

        /**
         * The ids are compared with the parsed ids by string equality, so passing a null id means
         * no parsed id ever matches, and those chats fall back to notifications.
         */
        public fun setChatListener(listener: ChatListener?, bookingId: String?, providerId: String?) {
            FirebaseMessaging.chatListener = listener
            mChatBookingId = bookingId
            mChatProviderId = providerId
        }


        /**
         * Clearing all three fields sends every later chat push to popupNotification.
         */
        public fun removeChatListener() {
            FirebaseMessaging.chatListener = null
            mChatBookingId=null
            mChatProviderId=null
        }
    }
}
