/*
 * Adds a single BookingDetail payload, data, to BaseResponse; it stays null until it is set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.BookingDetail
import com.evviria.android.web_services.BaseResponse

class BookingDetailResponse: BaseResponse(){
    var data: BookingDetail? = null
}
