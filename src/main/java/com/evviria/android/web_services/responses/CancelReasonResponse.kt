/*
 * Adds a list of CancelReason items, data, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.CancelReason
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class CancelReasonResponse : BaseResponse(){
    var data: ArrayList<CancelReason>? = null
}
