package com.tellalix.model

/**
 * 自动还款信息
 */
class AutoRepaymentBean : BaseBean() {
    /**
     * 是否自动还款
     */
    var isAutoRepayment: Boolean = false
    /**
     * 开通时间
     */
    var openTime: String? = null
    /**
     * 提示
     */
    var prompt: String? = null
}
