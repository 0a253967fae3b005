/*
 * Adds one MessageDetail, data, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.MessageDetail
import com.evviria.android.web_services.BaseResponse

class SendMessageResponse : BaseResponse() {
    var data : MessageDetail ?= null
}
