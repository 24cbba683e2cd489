package com.tellalix.finance.function.cardealer.bean

/**
 * 客户经理 - 编辑
 */
class OrderDetailParamBean {
    /**
     * All fields start as null until a caller assigns them.
     */
    var id: Int? = null
    var carAmount : Int? = null //车辆金额
    var firstPayment : Int? = null // 首付
}
