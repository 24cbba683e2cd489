/*
 * Carries two flags and a list of deduction entries, whose amount and period are nullable but
 * start at 0.
 */
package com.tellalix.model

class DedutRecordRespBean : BaseBean(){
    var deduction: Boolean = false
    var netOrder: Boolean = false
    var deductRecord: List<DeductRecordDTOBean>? = null
    class DeductRecordDTOBean {
        var deductTime: String? = null
        var deductAmount: Long?  = 0
        var deductStatus: Int = 0
        var period: Int? = 0
        var bankName: String? = null
    }
}
