/*
 * Mutable holder pairing an Int icon, a title and a checked flag.
 */
package com.evviria.android.models

class PaymentModel {
    var paymentIcon: Int = 0
    var paymentTitle: String? = ""
    var isCheck: Boolean = false
}
