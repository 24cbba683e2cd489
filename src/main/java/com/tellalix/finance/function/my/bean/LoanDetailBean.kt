/*
 * Holds the detail of one loan application as mutable fields on a BaseBean subclass, with defaults
 * of null, zero or false. Its progress steps are kept in a list of the nested step bean, which can
 * only be replaced through setLoanStepVOs.
 */
package com.tellalix.finance.function.my.bean

import com.tellalix.lib_qualerex.bean.FacePeople
import com.tellalix.model.BaseBean
import com.tellalix.model.ChannelsBean

class LoanDetailBean : BaseBean() {
    var assurerNo:Any?=null
    var businessId = 0
    var carModel: String? = null
    var channelLogo: String? = null
    var channelName: String? = null
    var channelVOs: List<ChannelsBean>? = null
    var createTime: String? = null
    var extUserId: String? = null
    var id = 0
    var isAutoRepayment = false
    var isSignAmountPac = false
    var lenderVOs: List<FacePeople>? = null
    var loanAmount: String? = null
    var loanAuditStatus = 0
    var loanBank: String? = null
    var loanChannel = 0
    var loanMonth = 0
    var preStoreOrderNo: String? = null
    var loanStepVOs: List<LoanStepVOsBean>? = null
        private set
    var monthPayment = 0.0
    var netOrder = false
    var nodeState = 0
    var proxyName: String? = null
    var proxyPhone: String? = null
    var returnInfo: String? = null
    var sign = 0
    var signMode = 0
    var signTime: String? = null
    var stepNode = 0
    var stepNodeName: String? = null
    var loanType :Int? = 0
    /**
     * carType copies loanType's value once, when the bean is built, so it starts at 0 and does not
     * follow later changes to loanType.
     */
    var carType : Int? = loanType
    var icbcBaseId : Long ?=0

    // Step list can be read as null but only set to a non-null list
    fun setLoanStepVOs(loanStepVOs: List<LoanStepVOsBean>) {
        this.loanStepVOs = loanStepVOs
    }

    /**
     * One entry of the step list: isFinish is an Int flag, and stepNo stays 0 unless it is set.
     */
    class LoanStepVOsBean : BaseBean() {
        var isFinish = 0
        var stepName: String? = null
        var stepNo = 0
        var time: String? = null
    }
}
