/*
 * Mutable payment record whose fields all start null; compared by reference, not value.
 */
package com.tellalix.finance.function.cardealer.bean

class PaymentDetailsResult {
    var amount: Int? = null
    var carAndName: String? = null
    var payWay: Int? = null
    var paymentInfo: PaymentInfo? = null
    var tranTime: String? = null
}
