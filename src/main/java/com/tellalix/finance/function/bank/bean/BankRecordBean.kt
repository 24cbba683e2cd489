/*
 * Holds one bank-card binding record: matching cash-in and cash-out card fields, order details,
 * amount and pay status, with most type and status values kept both as display text and as a code.
 */
package com.tellalix.finance.function.bank.bean

import com.tellalix.model.BaseBean

/**
 * 绑卡记录BEAN
 */
class BankRecordBean : BaseBean() {

    var blOrderNo: String? = null
    var cashInBankName: String? = null
    var cashInBankUrl: String? = null
    var cashInCardNo4Last: String? = null
    var cashInCardType: String? = null
    var cashInCardTypeCode: Int = 0
    var cashOutBankName: String? = null
    var cashOutCardNo4Last: String? = null
    var cashOutCardType: String? = null
    var cashOutCardTypeCode: String? = null
    var createTime: String? = null
    var orderNo: String? = null
    var orderType: String? = null
    var orderTypeCode: Int = 0
    var payAmount: Number? = null
    var payStatus: String? = null
    var payStatusCode: Int = 0
    var personName: String? = null
}
