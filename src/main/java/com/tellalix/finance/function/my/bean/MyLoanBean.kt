/*
 * Groups a user's loans into an applying list and an in-use list. The item beans of both lists
 * extend the Empty base, so either list can be sorted by createTime. Empty parses createTime as a
 * yyyy-MM-dd date and compares in reverse, so an ascending sort puts the newest dates first. Each
 * item bean declares its own nested step bean type.
 */
package com.tellalix.finance.function.my.bean

import com.blankj.utilcode.util.TimeUtils
import com.tellalix.common.network.BaseBean
import java.text.SimpleDateFormat

class MyLoanBean : BaseBean() {
    var applyingLoanVOS:List<ApplyingLoanVOSBean>? = null
    var isSync = 0
    var useingLoanVOS:List<UseingLoanVOSBean>? = null

    /**
     * Empty carries type, which defaults to 1, and createTime. A null createTime counts as time 0,
     * so compared with any later-dated item it sorts last.
     */
    open class Empty :Comparable<Empty> {
        var createTime:String? =null
        var type: Int=1

        override fun compareTo(other: Empty): Int { //正数>0，负数<0，相等为0
            // Only the yyyy-MM-dd pattern is applied, so two items dated the same day compare as
            // equal (0).
            val thisDate = createTime?.let { TimeUtils.string2Date(it, SimpleDateFormat("yyyy-MM-dd")) }
            val otherDate = other.createTime?.let { TimeUtils.string2Date(it, SimpleDateFormat("yyyy-MM-dd")) }
            // diffMillis is other's time minus this one's, in ms. If other is one day later,
            // diffMillis is 86400000 and the result is 1. So an ascending sort puts the latest
            // dates first.
            val diffMillis = (otherDate?.time ?: 0L) - (thisDate?.time ?: 0L)
            var result = 0
            // Only the sign of the difference is returned, so a long millisecond gap never has to
            // be narrowed to an Int.
            if (diffMillis > 0) {
                result = 1
            } else {
                if (diffMillis < 0) {
                    result = -1
                }
            }
            return result
        }

    }

    class UseingLoanVOSBean :Empty(){

        var auditErrorMsg: Any? = null
        var carModel: String? = null
        var channelLogo: String? = null
        var channelName: String? = null
        var chexzId: String? = null
        var id = 0
        var loanAmount: String? = null
        var loanAuditStatus = 0
        var loanChannel = 0
        var loanMonth = 0
        var loanRate: Any? = null
        var loanStepVOs: List<LoanStepVOsBeanX>? = null
        var loanYear = 0
        var monthPayment: Double? = null
        var stepNodeName: String? = null
        var updateTime: String? = null

        /**
         * This step bean has no stepNo field, unlike the step bean in LoanDetailBean.
         */
        class LoanStepVOsBeanX  {
            var isFinish = 0
            var stepName: String? = null
            var time: String? = null
        }

    }

    class ApplyingLoanVOSBean :Empty() {
        var auditErrorMsg: Any? = null
        var carModel: String? = null
        var channelLogo: String? = null
        var channelName: String? = null
        var chexzId: String? = null
        var id = 0
        var loanAmount: String? = null
        var loanAuditStatus = 0
        var loanChannel = 0
        var loanMonth = 0
        var loanRate: Any? = null
        var loanStepVOs: List<LoanStepVOsBean>? = null
        var loanYear = 0
        var monthPayment: Double? = null

        var nodeState = 0
        var stepNode = 0
        var stepNodeName: String? = null
        var updateTime: String? = null
        class LoanStepVOsBean  {
            var isFinish = 0
            var stepName: String? = null
            var time: String? = null
        }
    }
}
