/*
 * Groups one car model with its list of repayment period records.
 */
package com.tellalix.finance.function.my.bean

import com.tellalix.model.BaseBean

import java.util.ArrayList

class BillInfoVO : BaseBean() {
    var carModel: String? = null //车型
    var billInfoListRspVOList: ArrayList<BillInfoRspVO>? = null
}
