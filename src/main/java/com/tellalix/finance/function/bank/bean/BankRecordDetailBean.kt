package com.tellalix.finance.function.bank.bean

import com.tellalix.model.BaseBean

/**
 * 绑卡记录详情的bean
 */
class BankRecordDetailBean : BaseBean() {
    var blOrderNo: String? = null //流水号：业务的唯一id
    var cashInBankName: String? = null //转入卡----银行卡名称
    var cashInBankUrl: String? = null //转入卡---银行的logo图

    var cashInCardNo4Last: String? = null //转入卡----银行卡后四位

    var cashInCardType: String? = null //转入卡----银行类型字符


    var cashInCardTypeCode: Int = 0    //转入卡----银行类型
    var cashOutBankName: String? = null //转出卡---银行卡名称
    var cashOutCardNo4Last: String? = null //转出卡----银行卡后四位
    var cashOutCardType: String? = null //转出卡---银行卡类型字符
    /**
     * An Int code that can go to BankCardTypeEnum.getCardTypeName; 0 gives an empty name.
     */
    var cashOutCardTypeCode: Int = 0  //转出卡---银行卡类型
    var createTime: String? = null //订单付款生成时间
    var orderNo: String? = null //关联订单的id
    var orderType: String? = null //订单付款类型--按月、按周、按次
    var orderTypeCode: Int = 0   //订单付款类型code
    /**
     * Held as text, unlike the Number in BankRecordBean; parse it before doing arithmetic.
     */
    var payAmount: String? = null   //付款金额
    var payStatus: String? = null //付款状态字符

    var payStatusCode: Int = 0  //付款状态
    var personName: String? = null //公司名字
}
