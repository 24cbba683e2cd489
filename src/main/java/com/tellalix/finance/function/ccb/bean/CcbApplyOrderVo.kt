/*
 * Holds a loan application order as plain mutable fields, with one CCBapplyInfo inside whose
 * lenderVOs list carries LenderVOsBean entries for ID card image paths.
 */
package com.tellalix.finance.function.ccb.bean

import com.tellalix.common.network.BaseBean

/**
 * 建设银行
 */
class CcbApplyOrderVo : BaseBean() {

    /**
     * Starts as an empty instance, so applyInfo is never null and callers can set its fields
     * directly.
     */
    var applyInfo: CCBapplyInfo = CCBapplyInfo()

    /**
     * Number fields default to 0, so an unset value looks the same as a real 0.
     */
    class CCBapplyInfo : BaseBean() {
        /*驾驶证*/
        var driverLicense: String? = null
        /*授权住址*/
        var authorizationAddress: String? = null
        /*借款人信息*/
        var lenderVOs: ArrayList<LenderVOsBean> = ArrayList()
        /*业务渠道*/
        var businessChannel: Int = 0
        /*客户姓名*/
        var name: String? = null
        /*驾驶证标记*/
        var driverLicenseFlag: Int = 0
        /*意向车型*/
        var intentionCarModel: String? = null
        /*意向金额*/
        var intentAmount: Int = 0
        /*代理人姓名*/
        var proxyName: String? = null
        /*代理人ID*/
        var proxyId: Int = 0
        /*代理人手机号*/
        var proxyPhone: String? = null
        /*用户ID*/
        var userId: Int = 0
        /*客户手机号*/
        var phone: String? = null
        /*类型*/
        var type: Int = 0
        /*婚姻状况*/
        var maritalStatus: String? = null
        /*贷款年限*/
        var loanYears: Int = 0
    }

    /**
     * A nested rather than inner class, so it can be created on its own to fill lenderVOs.
     */
    class LenderVOsBean : BaseBean() {
       /*身份证前面*/
        var cardFacePath: String? = null
        /*类型*/
        var type: Int = 0
        /*身份证后面*/
        var cardBackPath: String? = null
    }
}
