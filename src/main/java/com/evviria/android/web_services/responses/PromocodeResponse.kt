/*
 * Adds one PromoCodeModel, data, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.PromoCodeModel
import com.evviria.android.web_services.BaseResponse

class PromocodeResponse : BaseResponse() {
    var data: PromoCodeModel? = null
}
