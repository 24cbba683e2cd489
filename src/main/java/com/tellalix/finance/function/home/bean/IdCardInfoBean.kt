/*
 * Holds identity card details as nine nullable strings; even the dates stay unparsed text, and any
 * field may be null.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class IdCardInfoBean : BaseBean() {
    var address: String? = null
    var birthDate: String? = null
    var cardNo: String? = null
    var endDate: String? = null
    var issueDept: String? = null
    var name: String? = null
    var nation: String? = null
    var sex: String? = null
    var startDate: String? = null
}
