/*
 * Holds app-wide constant values in the companion of an interface, read as AppConstants.NAME. They
 * cover push flags, country and currency, network timeouts, preference keys, yes/no strings, login
 * types, booking statuses and types, payment gateway settings, payment methods, message states, a
 * request code and Intent extra keys. Entries marked const are compile-time constants inlined at
 * each use, while the plain val entries are read through the companion's getters.
 */
package com.evviria.android.utilities

interface AppConstants {
    companion object {
        val PUSH_ON = "1"
        val PUSH_OFF = "0"

        const val COUNTRY = "IN"
        const val CURRENCY = "₹"
        val VERSION = "11"
        val READ_TIMEOUT = 60L
        /**
         * Reuses READ_TIMEOUT, so changing that value changes both timeouts.
         */
        val CONNECT_TIMEOUT = READ_TIMEOUT
        val PREF_KEY_AUTH_KEY = "pref_auth_key"
        val PREF_KEY_USER = "pref_key_user"

        /**
         * Full-word answers, next to single-letter flag values.
         */
        const val YES = "Yes"
        const val NO = "No"
        const val BOOL_YES = "Y"
        const val BOOL_NO = "N"

        val LOGIN_TYPE_NORMAL = "Normal"
        val LOGIN_TYPE_GOOGLE = "Google"
        val LOGIN_TYPE_FACEBOOK = "Facebook"

        const val HOME = "home"
        const val PRIVACY_POLICY = "PRIVACY_POLICY"
        const val ABOUT_US = "ABOUT_US"


        const val STATUS_PENDING = "Pending"
        const val STATUS_COMPLETED = "Completed"
        const val STATUS_CANCELLED = "Cancelled"
        const val STATUS_BOOKED = "Booked"
        const val PAYMENT_SUCCESSFUL = "successful"

        const val TYPE_PAST = "Past"
        const val TYPE_UPCOMING = "Upcoming"
        const val TYPE_ONGOING = "Ongoing"

        const val CHARGE_CODE = "00"


        /**
         * Sentinel for a missing or unknown integer value.
         */
        val INVALID = -1

        val DEVICE_TYPE = "A"


        /**
         * Merchant settings for the Paytm gateway.
         */
        val PAYTM_MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID"
        val PAYTM_MERCHANT_KEY = "YOUR_PAYTM_MERCHANT_KEY"
        val PAYTM_WEBSITE = "WEBSTAGING"
        val PAYTM_INDUSTRY_TYPE_ID = "Retail"
        val PAYTM_CHANNEL_ID = "WAP"

        val PAYTM_CUSTOMER_PREFIX = "provider"
        val HTTPS_SECUREGW_STAGE_PAYTM_IN = "https://securegw-stage.paytm.in/"


        /**
         * Built from the base URL and ends with an empty ORDER_ID parameter, so the caller must
         * append the order id to it.
         */
        val PAYTM_CALL_BACK_URL = HTTPS_SECUREGW_STAGE_PAYTM_IN + "theia/paytmCallback?ORDER_ID="

        const val SANDBOX_PUBLIC_KEY = "YOUR_SANDBOX_PUBLIC_KEY"
        const val SANDBOX_SECRET_KEY = "YOUR_SANDBOX_SECRET_KEY"
        const val SANDBOX_ENCRYPTION_KEY = "YOUR_SANDBOX_ENCRYPTION_KEY"

        const val PAYMENT_METHOD_CASH = "Cash"
        const val PAYMENT_METHOD_CARD = "Card"
        const val PAYMENT_METHOD_WALLET = "Wallet"

        const val MESSAGE_SENT = "Sent"
        const val MESSAGE_DELIVERED = "Delivered"
        /**
         * Request code for the place picker; onActivityResult has to compare against this same
         * value to recognise the result.
         */
        const val PLACE_PICKER_REQUEST = 1001


        /**
         * Intent extra keys, so the sender and the receiver must use the same constant.
         */
        const val EXTRA_KEY_LATITUDE = "key_latitude"
        const val EXTRA_KEY_LONGITUDE = "key_longitude"
        const val EXTRA_KEY_ADDRESS = "key_address"
        const val EXTRA_KEY_URL = "key_url"
        const val EXTRA_KEY_QUESTIONARIES = "key_questionaries"
        const val EXTRA_KEY_SELECTED_DATE = "key_selected_date"
        const val EXTRA_KEY_SELECTED_TIME = "key_selected_time"
        const val EXTRA_KEY_MESSAGE = "key_message"

        const val EXTRA_KEY_BOOKING = "key_booking"
        const val EXTRA_KEY_FROM = "key_from"
        const val EXTRA_KEY_SERVICE = "key_service"
        const val EXTRA_KEY_SHARE_CONTACT_DETAIL = "key_share_contact_details"
        const val EXTRA_KEY_CATEGORY_LIST = "key_category_list"
        const val EXTRA_KEY_BOOKING_SUMMARY = "key_booking_summary"

        const val EXTRA_KEY_ADDRESS2 = "key_address2"
        const val EXTRA_KEY_BOOKING_TYPE = "key_booking_type"
        const val EXTRA_KEY_PAYMENT_TYPE = "key_payment_type"
        const val EXTRA_KEY_CATEGORY = "key_category"
        const val EXTRA_KEY_BOOKING_SUMMARY_PROMO = "key_booking_summary_promo"
        const val EXTRA_KEY_PROVIDER = "key_provider"
        /**
         * Differs from EXTRA_KEY_BOOKING only in letter case; Bundle keys are case-sensitive, so
         * the two keys are distinct.
         */
        const val EXTRA_DATA_BOOKING = "key_BOOKING"

    }
}
