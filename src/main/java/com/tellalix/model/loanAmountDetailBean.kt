/*
 * Loan detail bean whose amounts and fee are strings and whose term is an Int.
 */
package com.tellalix.model

class loanAmountDetailBean : BaseBean() {
    var applyAmount: String? = null
    var loanMonth: Int = 0
    var loanAmount: String? = null
    var serviceFee: String? = null
}
