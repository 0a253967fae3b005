/*
 * Adds a list of MessageData items, named messages, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.MessageData
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class MessagesResponse : BaseResponse() {
    var messages : ArrayList<MessageData> ?= null
}
