/*
 * Adds a list of NotificationData items, named notifications, to BaseResponse; it is null until
 * set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.NotificationData
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class NotificationsResponse : BaseResponse() {
    var notifications : ArrayList<NotificationData> ?= null
}
