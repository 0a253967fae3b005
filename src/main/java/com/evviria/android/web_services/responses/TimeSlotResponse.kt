/*
 * Adds a date string and a list of timeslot strings to BaseResponse; both are null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class TimeSlotResponse : BaseResponse() {
    var date : String ?= null
    var timeslots : ArrayList<String> ?= null
}
