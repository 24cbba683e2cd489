/*
 * Holds the result of a real-name identity check: ID card number, name, address, validity dates,
 * issuing office, ethnicity, sex and user ID. All are nullable strings that default to null, added
 * on top of BaseBean.
 */
package com.tellalix.finance.function.my.bean

import com.tellalix.model.BaseBean

class RealNameAuthDTO : BaseBean() {

    /**
     * idCardAddress	身份证地址
     */
    var idCardAddress: String? = null
    /**
     * idCardEndDate	身份证失效日期
     */
    var idCardEndDate: String? = null
    /**
     * 名称
     */
    var idCardName: String? = null
    /**
     * 身份证号码
     */
    var idCardNo: String? = null
    var idCardStartDate: String? = null
    /**
     *发证机关
     */
    var issueDept: String? = null
    /**
     *民族
     */
    var nation: String? = null
    var sex: String? = null
    var userId: String? = null
}
