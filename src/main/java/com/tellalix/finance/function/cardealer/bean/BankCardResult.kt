package com.tellalix.finance.function.cardealer.bean

/**
 * 银行卡绑定结果返回
 */
data class BankCardResult(
    //银行地址
    var bankAddress: String?,
    //银行卡号
    var bankCard: String?,
    var bindingStatus: String?,
    //身份证号
    var idCard: String?,
    //银行预留手机号
    var mobile: String?,
    //姓名
    var name: String?
)
