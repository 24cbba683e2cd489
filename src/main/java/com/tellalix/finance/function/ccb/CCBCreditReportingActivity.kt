/*
 * Reuses the parent credit-reporting screen, but reads only the ccbApplyOrderVo extra from the
 * intent.
 */
package com.tellalix.finance.function.ccb

import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.finance.function.ccb.bean.CcbApplyOrderVo
import com.tellalix.finance.function.home.activity.CreditReportingSPBCActivity

@ActivityGroupAnno(name = "CREATE_BUSINESS")
class CCBCreditReportingActivity: CreditReportingSPBCActivity() {
    lateinit var ccbApplyOrderVo: CcbApplyOrderVo

    override fun getIntentExtras() {
        // The parent's extras are not read, and the cast throws if this extra is absent.
        ccbApplyOrderVo = intent.getSerializableExtra("ccbApplyOrderVo") as CcbApplyOrderVo
    }
}
