/*
 * Holds a loan status code and an optional nested loan record with amounts, audit status, a
 * question link and a list of steps. Numeric fields default to 0 rather than null, so absent
 * values read as 0.
 */
package com.tellalix.finance.function.home.bean

import com.tellalix.common.network.BaseBean

class UserLoanStatusBean : BaseBean() {
    var loanStatus: Int = 0
    var loanBaseVO: LoanBaseVOBean? = null

    class LoanBaseVOBean {
        var id: Int = 0
        var carModel: String? = null
        var loanAmount: Int = 0
        var loanMonth: Int = 0
        var monthPayment: Int = 0
        var loanAuditStatus: Int = 0
        var loanRate: Any? = null
        var loanYear: Int = 0
        var auditErrorMsg: Any? = null
        var questionVO: QuestionVOBean? = null
        /**
         * Private; getLoanStepVOs returns null until set, and setLoanStepVOs takes only a non-null
         * list.
         */
        private var loanStepVOs: List<LoanStepVOsBean>? = null

        fun getLoanStepVOs(): List<LoanStepVOsBean>? {
            return loanStepVOs
        }

        fun setLoanStepVOs(loanStepVOs: List<LoanStepVOsBean>) {
            this.loanStepVOs = loanStepVOs
        }

        class QuestionVOBean {
            var linkText: String? = null
            var linkUrl: String? = null
        }

        class LoanStepVOsBean {
            var isFinish: Int = 0
            var stepName: String? = null
            var time: String? = null
        }
    }

}
