/*
 * Data holder for one bill's detail view: period counts, status names, repayment dates and
 * amounts, plus a list of title/value/unit rows.
 */
package com.tellalix.finance.function.my.bean

import com.tellalix.model.BaseBean

class BillInfoDetailVO : BaseBean() {
    var billNum = 0 //期数
    var repaymentDetailsAmount: String? = null //	剩余还款金额
    var carModel: String? = null
    var repaymentStatus = 0	//四个小卡片状态
    var periodStatusName: String? = null	//明细状态名称
    var repaymentStatusDetailsName: String? = null	//明细状态名称
    var sumBillNum = 0	//共多少期
    var endRepaymentTime: String? = null	//最终还款日期
    var time: List<String>? = null	//还款日期列表
    var otherInfos: List<BillDetailVO>? = null

    /**
     * One labelled row of extra detail; the unit is kept apart from the value.
     */
    class BillDetailVO : BaseBean() {
        var title: String? = null
        var value: String? = null
        var unit: String? = null
    }
}
