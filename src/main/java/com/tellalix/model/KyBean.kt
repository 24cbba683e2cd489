/*
 * Mutable loan bean holding amount, term in months, rate, id, first-month values and a car model
 * name.
 */
package com.tellalix.model

import java.math.BigDecimal

class KyBean : BaseBean() {
    var loanAmount: BigDecimal? = null
    var loanMonth = 0
    var loanRate: BigDecimal? = null
    var loanId = 0
    var firstMonth: String? = null
    var firstMonths: List<String>? = null
    var carModelName: String? = null
}
