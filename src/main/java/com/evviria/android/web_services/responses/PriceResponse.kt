/*
 * Adds a list of PriceModel items, named price, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.PriceModel
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class PriceResponse : BaseResponse(){
    var price: ArrayList<PriceModel>? = null
}
