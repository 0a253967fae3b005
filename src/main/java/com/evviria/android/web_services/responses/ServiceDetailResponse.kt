/*
 * Adds one ServiceDetail, data, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.ServiceDetail
import com.evviria.android.web_services.BaseResponse

class ServiceDetailResponse : BaseResponse(){

    var data: ServiceDetail? = null
}
