/*
 * Adds a list of FaqsQuestion items, data, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.FaqsQuestion
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class FAQsResponse : BaseResponse(){
    var data: ArrayList<FaqsQuestion>? = null
}
