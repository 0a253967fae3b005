/*
 * Adds one ProviderProfile, named provider, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.ProviderProfile
import com.evviria.android.web_services.BaseResponse

class ProviderProfileResponse : BaseResponse(){
    var provider: ProviderProfile? = null
}
