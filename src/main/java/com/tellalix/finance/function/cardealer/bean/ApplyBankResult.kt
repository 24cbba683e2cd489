package com.tellalix.finance.function.cardealer.bean

/**
 * 申请信息后返回
 */
data class ApplyBankResult(
    //银行地址
    var bankAddress: String?,
    //银行卡号
    var bankCard: String?,
    var bankCode: String?,
    var bankCodeEnd: String?,
    //身份证号
    var idCard: String?,
    //银行预留手机号
    var mobile: String?,
    //姓名
    var name: String?,
    var totalMoney: Int?,
    var type: String?,
)
