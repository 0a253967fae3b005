/*
 * Adds a list of ProviderResponse items, named providers, to BaseResponse; it is null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.ProviderResponse
import com.evviria.android.web_services.BaseResponse

import java.util.ArrayList

class ProviderRequestListResponse: BaseResponse(){
    var providers: ArrayList<ProviderResponse>? = null
}
