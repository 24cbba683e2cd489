/*
 * Fills the lateinit ICBCapplyCarLoanVO from the intent's "ApplyCarLoanVO" extra via the parent's
 * getIntentExtras hook; a missing or mismatched extra makes the cast throw.
 */
package com.tellalix.finance.function.home.activity

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.finance.function.home.bean.ApplyCarLoanVO

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class ICBCreditReportingActivity : CreditReportingSPBCActivity() {
    lateinit var ICBCapplyCarLoanVO: ApplyCarLoanVO

    override fun getIntentExtras() {
        ICBCapplyCarLoanVO = intent.getSerializableExtra("ApplyCarLoanVO") as ApplyCarLoanVO
    }

}
