/*
 * Mutable holder whose four nullable string fields stay null until set, the amount included.
 */
package com.evviria.android.models

/**
 * Result of afterauth/paymentStatusVerify, the fields of the verify call. Nothing reads them yet.
 */
class VerifyPayment {
    var txRef: String? = null
    var amount: String? = null
    var currency: String? = null
    var status: String? = null
}
