/*
 * Holds loan values; rate and amount are BigDecimal, so decimals stay exact, and loanMonth starts
 * at 0.
 */
package com.tellalix.model

import java.math.BigDecimal

class KyApplyLoanVO : BaseBean() {
    var loanId:Int? = null
    var carModelName :String? = null
    var loanRate:BigDecimal? = null
    var loanMonth:Int = 0
    var firstMonth:String? = null
    var loanAmount: BigDecimal? = null
    var cardNo:String? = null
    var authorizationAddress:String? = null
}
