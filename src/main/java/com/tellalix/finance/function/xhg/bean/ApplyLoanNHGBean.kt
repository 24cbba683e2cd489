/*
 * Holds one loan application's applicant data as mutable properties on a BaseBean subclass: ID
 * documents, requested amount and term, follow-up staff, income, contacts, bank card, and home and
 * workplace addresses. Every text field starts as null and every number starts at a fixed default,
 * so callers set only the fields they have.
 */
package com.tellalix.finance.function.xhg.bean

import com.tellalix.model.BaseBean

class ApplyLoanNHGBean : BaseBean() {
        var type = 8                   // 业务类型,默认为8
        var cardId: String? = null    // 身份证
        var driverLicense: String? = null// 驾驶证
        var intentAmount: Int = 0        // 借款金额
        /**
         * Starts at 3 rather than 0, so an application whose term is never set still carries a
         * nonzero term.
         */
        var loanYears: Int = 3           // 借款期限
        var businessChannel: Int = 0     // 业务渠道
        var proxyId: Int = 0             // 跟单员id
        var proxyName: String? = null   // 跟单员姓名
        var proxyPhone: String? = null  // 跟单员手机号
        var custIncome: String? = null   // 个人年收入
        var phone: String? = null       // 手机号
        var liveHouseAddr: String? = null// 居住地址
        var driverLicenseFlag: String? = null// 机动车驾驶证有无标识
        var industry: String? = null     // 所属行业
        var maritalStatus: String? = null// 婚姻状况
        var bankCard: String? = null     // 银行卡号
        var bankPhone: String? = null // 银行预留手机号
        var contactCell: String? = null   // 联系人手机号
        var contactName: String? = null   // 联系人姓名
        var contactRel: String? = null    // 联系人关系
        var custCompany: String? = null   // 工作单位
        var custCompanyAddress: String? = null    // 工作单位详细地址
        var custCompanyCity: String? = null   // 单位所在地市
        var custCompanyProvince: String? = null   // 单位所在省份
        var liveHouseArea: String? = null   // 居住地址区域
        var liveHouseCity: String? = null   // 居住地址地市
        var liveHouseProvince: String? = null   // 居住地址省份
        var custCompanyArea: String? = null   // 工作单位区域
        var authorizationAddress: String? = null
        var occupation: String? = null   //职业
        /**
         * These six code fields sit beside the province, city and area names above. Nothing in
         * this class keeps a name and its code in step, so set both together.
         */
        var liveHouseProvinceCode: String? = null
        var liveHouseCityCode: String? = null
        var liveHouseAreaCode: String? = null
        var custCompanyProvinceCode: String? = null
        var custCompanyCityCode: String? = null
        var custCompanyAreaCode: String? = null
        var name: String? = null   //姓名
        var intentionCarModel: String?=null //车型
        var userId: Int = 0 //用户ID
    }
