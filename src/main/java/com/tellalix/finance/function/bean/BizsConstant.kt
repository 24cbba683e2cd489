/*
 * Holds the string keys shared across the finance screens: group names first, then keys for
 * passing values between screens, then bill, channel and bill-detail keys. Every entry is a const
 * val, so Kotlin copies its text into each place that reads it, and any change to a value needs
 * those places rebuilt. No two values are equal, so any two of these keys can sit in the same map
 * without one overwriting the other.
 */
package com.tellalix.finance.function.bean

object BizsConstant {
    /****** group manage ******/
    const val group_payment = "group_payment"
    /**** 托管与自动还款 ****/
    const val group_automatic = "group_automatic"
    /**** 绑卡 ****/
    const val group_bindingCard = "group_bindingCard"
    /**
     * 解绑卡
     */
    const val group_unbindingCard = "group_unbindingCard"
    /**
     * 创建事件
     */
    const val group_business = "CREATE_BUSINESS"


    /****** Bundle manage ******/
    const val bundle_bankCardBean = "bundle_bankCardBean"
    const val bundle_bankCardBeanList = "bundle_bankCardBeanList"
    const val bundle_businessId = "bundle_businessId"
    /**
     * Unlike most keys here, the value has no bundle_ prefix; only the exact text counts.
     */
    const val bundle_mobile = "mobile"
    const val bundle_bankRecordBean = "bundle_bankRecordBean"
    const val bundle_depositCardNo = "bundle_depositCardNo"
    const val bundle_idCard = "bundle_idCard"
    const val bundle_orderId = "bundle_orderId"
    const val bundle_bank_amout = "bundle_bank_amout"
    const val bundle_bank_automatioc_repay = "bundle_bank_automatioc_repay"
    const val bundle_applyLoan = "bundle_applyLoan"

    const val bundle_address_detail = "bundle_address_detail"
    const val bundle_address = "bundle_address"
    const val car_type = "car_type"
    const val bundle_bank_card_type = "bundle_bank_card_type"
    const val bundle_userName = "bundle_userName"
    const val dict = "dict"
    const val bundle_loanChannel = "bundle_loanChannel"
    const val loanId = "loanId"
    const val bundle_creditCard = "creditCard"
    const val bundle_creditSupport = "creditSupport"
    const val bundle_type = "bundle_type"
    const val bundle_orderNo = "bundle_orderNo"
    const val bundle_time = "bundle_time"
    const val bundle_add_card_type = "bundle_add_card_type"
    const val bundle_creditCardNo = "bundle_creditCardNo"
    const val bundle_bank_creditCardNo = "bank_creditCardNo"
    /**
     * 账单
     */
    const val bill_list = "bill_list"
    const val bill_list_position = "bill_list_position"
    const val bundle_automaticRepayment = "automaticRepayment"

    /**
     * 渠道名称
     */
    const val bundle_channelName = "bundle_channelName"
    /**
     * 渠道图标
     */
    const val bundle_channelLogo = "bundle_channelLogo"

    /**
    * 账单详情信箱验证码
    * */
    const val bundle_verify = "Bundle_verify"

    /**
     * 账单详情pdf地址
     */
    const val bundle_pdf_url = "bundle_pdf_url"
/**
     * 账单详情pdf名称
     */
    const val bundle_pdf_name = "bundle_pdf_name"
}
