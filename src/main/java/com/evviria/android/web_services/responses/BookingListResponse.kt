/*
 * Adds a list of BookingProject items, data, to BaseResponse; it is null, not empty, until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.BookingProject
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class BookingListResponse: BaseResponse(){
   var data: ArrayList<BookingProject>? = null
}
