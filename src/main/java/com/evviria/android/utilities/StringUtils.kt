package com.evviria.android.utilities

import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * String checks and date text used across the app. Dates from the server come as "yyyy-MM-dd"
 * (booking dates) or "yyyy-MM-dd HH:mm:ss" (added/updated dates), read in the device's zone.
 * Locale.ENGLISH keeps digits and month names fixed whatever the device locale is.
 */
object StringUtils {

    const val EMPTY_STRING = ""

    /** The form the server sends and expects for a date; the same as DateUtils.WEB_STRING. */
    const val SERVER_DATE_FORMAT = "yyyy-MM-dd"

    /** The server's form for a date with time (added/updated dates). */
    private const val SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /** A date as shown in the app; the same as DateUtils.DISPLAY_STRING. */
    const val APP_DATE_FORMAT = "dd-MM-yyyy"

    const val APP_DATE_TIME_FORMAT = "dd-MM-yyyy hh:mm a"

    /**
     * Null, blank and the text "null" (what a null gives through toString) are not valid.
     */
    @JvmStatic
    fun isValid(value: String?): Boolean {
        return value != null && value.isNotBlank() && !value.trim().equals("null", true)
    }

    /**
     * Valid as above and at least minLength characters long.
     */
    @JvmStatic
    fun isValid(value: String?, minLength: Int): Boolean {
        return isValid(value) && value!!.length >= minLength
    }

    @JvmStatic
    fun isValidEmail(email: String?): Boolean {
        return isValid(email) && Patterns.EMAIL_ADDRESS.matcher(email!!.trim()).matches()
    }

    /**
     * The address text without surrounding spaces and commas.
     */
    @JvmStatic
    fun trimAddress(address: CharSequence): String {
        return address.toString().trim().trim(',').trim()
    }

    /**
     * A date as text in the given pattern.
     */
    @JvmStatic
    fun formatDate(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
    }

    /**
     * Server date text ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") in the given pattern. Text that
     * matches neither is returned as it is.
     */
    @JvmStatic
    fun formatDate(serverDate: String, pattern: String): String {
        val date = parseServerDate(serverDate) ?: return serverDate
        return formatDate(date, pattern)
    }

    /** Day, month (1-12) and year as APP_DATE_FORMAT text. */
    @JvmStatic
    fun formatDate(day: Int, month: Int, year: Int): String {
        return String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month, year)
    }

    /** Day, month (1-12) and year as SERVER_DATE_FORMAT text. */
    @JvmStatic
    fun formatDateYMD(day: Int, month: Int, year: Int): String {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day)
    }

    /** 24-hour "HH:mm:ss". */
    @JvmStatic
    fun formatTime(hour: Int, min: Int, sec: Int): String {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, min, sec)
    }

    /**
     * A server date-time as text relative to now: "Just now", "5 minutes ago", "2 hours ago",
     * "3 days ago"; a week or more back, or more than a minute ahead of now, as APP_DATE_TIME_FORMAT
     * text.
     * Text that does not parse is returned as it is.
     */
    @JvmStatic
    fun convertTimeToText(serverDate: String): String {
        val date = parseServerDate(serverDate) ?: return serverDate
        val diff = System.currentTimeMillis() - date.time
        val minutes = diff / 60000
        val hours = minutes / 60
        val days = hours / 24
        return when {
            diff < -60000 || days >= 7 -> formatDate(date, APP_DATE_TIME_FORMAT)
            minutes < 1 -> "Just now"
            hours < 1 -> if (minutes == 1L) "1 minute ago" else "$minutes minutes ago"
            days < 1 -> if (hours == 1L) "1 hour ago" else "$hours hours ago"
            else -> if (days == 1L) "Yesterday" else "$days days ago"
        }
    }

    /**
     * The longer pattern is tried first, because parsing with the date-only one would accept a
     * date-time and drop the time.
     */
    private fun parseServerDate(text: String): Date? {
        for (pattern in arrayOf(SERVER_DATE_TIME_FORMAT, SERVER_DATE_FORMAT)) {
            try {
                val format = SimpleDateFormat(pattern, Locale.ENGLISH)
                format.isLenient = false
                return format.parse(text.trim())
            } catch (e: ParseException) {
            }
        }
        return null
    }
}

/**
 * Receiver must be non-empty, since substring(0, 1) throws on "".
 */
fun String.upperCaseFirstLetter():String{
    return this.substring(0, 1).toUpperCase() + this.substring(1)
}
