/*
 * Adds one BookingSummary to BaseResponse under the name serviceData rather than data; it is null
 * until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.BookingSummary
import com.evviria.android.web_services.BaseResponse

class BookingSummaryResponse : BaseResponse() {
    var serviceData: BookingSummary? = null
}
