/*
 * Adds one VerifyPayment, data, to BaseResponse; it stays null until set.
 */
package com.evviria.android.web_services.responses

import com.evviria.android.models.VerifyPayment
import com.evviria.android.web_services.BaseResponse

class VerifyPaymentResponse : BaseResponse() {
    var data : VerifyPayment?= null
}
