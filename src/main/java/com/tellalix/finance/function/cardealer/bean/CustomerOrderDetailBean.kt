/*
 * Holds one customer order's nullable, mutable fields, with data-class equality and copying.
 */
package com.tellalix.finance.function.cardealer.bean

data class CustomerOrderDetailBean(
    var buyType: String?,
    var carAmount: Int?,
    var createTime: String?,
    var firstPayment: Int?,
    var id: Int?
)
