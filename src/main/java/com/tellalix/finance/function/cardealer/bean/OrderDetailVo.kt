package com.tellalix.finance.function.cardealer.bean

/**
 * 客户经理 - 订单详情
 */
data class OrderDetailVo(
    var buyType: String?,
    var carAmount: Int?,
    var carModel: String?,
    var createTime: String?,
    var firstPayment: Int?,
    var id: Int?,
    var name: String?,
    var phone: String?,
    var status: Int?
)
