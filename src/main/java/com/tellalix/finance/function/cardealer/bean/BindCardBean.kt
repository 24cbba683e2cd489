package com.tellalix.finance.function.cardealer.bean

/**
 * 第三方银行绑卡申请
 */
class BindCardBean {
    /**
     * 验证码
     */
    var verificationCode: String? = null

    /**
     * 身份证号
     */
    var identityNumber: String? = null

    /**
     * 银行卡号
     */
    var bankCardNumber: String? = null

    /**
     * 持卡人名称
     */
    var bankCardName: String? = null

    /**
     * 银行预留手机号
     */
    var bankCardPhone: String? = null
}
