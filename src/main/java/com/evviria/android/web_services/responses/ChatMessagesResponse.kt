/*
 * Adds a list of MessageDetail items, named messages, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.MessageDetail
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class ChatMessagesResponse : BaseResponse() {
    var messages : ArrayList<MessageDetail> ?= null
}
