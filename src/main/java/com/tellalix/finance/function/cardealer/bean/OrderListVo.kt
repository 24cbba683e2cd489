package com.tellalix.finance.function.cardealer.bean

/**
 * 客户经理 - 客户列表
 */
data class OrderListVo(
    var carModel: String?,
    var createTime: String?,
    var id: Int?,
    var name: String?,
    var stepName: String?,
    var stepNo: String?
)
