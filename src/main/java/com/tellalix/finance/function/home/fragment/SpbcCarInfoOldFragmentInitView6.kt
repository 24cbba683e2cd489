/*
 * Shows a popup of car technical conditions taken from PSBC_CAR_WORK_STATE, anchored to
 * tv_car_technical_condition, with SpbcCarInfoOldFragmentInitView6Callback handling the pick.
 */
package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

class SpbcCarInfoOldFragmentInitView6(val fragment: SpbcCarInfoOldFragment) {

    operator fun invoke() {
        // As with the color popup, this !! needs the option bean and its work-state list to be
        // non-null.
        val psbcCarWorkState = fragment.loanActivity.applyLoanPSBCOsBean?.PSBC_CAR_WORK_STATE!!
        SelectPopupWindowUtils.showCarTechnicalCondition(
            fragment.loanActivity,
            psbcCarWorkState,
            SpbcCarInfoOldFragmentInitView6Callback(this)
        ).showPop(fragment.view!!.findViewById(R.id.tv_car_technical_condition))
    }
}
