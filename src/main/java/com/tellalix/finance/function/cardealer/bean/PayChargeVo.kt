package com.tellalix.finance.function.cardealer.bean

/**
 * 客户经理 - 缴费记录
 */
data class PayChargeVo(
    var pageNum: Int?,
    var pageSize: Int?,
    var timeFlag: Int?
)
