package com.evviria.android.utilities

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Both patterns use only numeric fields, so output does not depend on the device locale's month
 * names.
 */
@SuppressLint("SimpleDateFormat")
object DateUtils {

    @JvmStatic
    var DISPLAY_STRING: String = "dd-MM-yyyy"
        private set

    @JvmStatic
    var WEB_STRING: String = "yyyy-MM-dd"
        private set

    /**
     * Built once when the object initialises; a later change to the pattern strings does not reach
     * these instances.
     */
    val DISPLAY_FORMAT = SimpleDateFormat(DISPLAY_STRING)
    val WEB_FORMAT = SimpleDateFormat(WEB_STRING)

    /**
     * A date as text in the given format.
     * */
    @JvmStatic
    fun toStringFormat(date: Date, formatter: SimpleDateFormat): String {
        return formatter.format(date)
    }

    /**
     * Text in the given format as a date.
     * */
    @JvmStatic
    fun toDate(date: String, format: SimpleDateFormat): Date {
        // Throws ParseException when the start of the text does not match; extra text after a
        // match is ignored.
        return format.parse(date)
    }


    /**
     * Web-format date text as display-format text.
     * */
    @JvmStatic
    fun webToDisplayString(dateStr: String): String {
        // Reorders year-first web text into day-first display text.
        return toStringFormat(toDate(dateStr, WEB_FORMAT), DISPLAY_FORMAT)
    }

    /**
     * Display-format date text as web-format text.
     * */
    @JvmStatic
    fun displayToWebString(dateStr: String): String {
        return toStringFormat(toDate(dateStr, DISPLAY_FORMAT), WEB_FORMAT)
    }

}
