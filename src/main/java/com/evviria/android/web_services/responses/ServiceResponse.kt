/*
 * Adds a list of ServiceModel items, data, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.ServiceModel
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class ServiceResponse : BaseResponse() {

    var data: ArrayList<ServiceModel>? = null
}
