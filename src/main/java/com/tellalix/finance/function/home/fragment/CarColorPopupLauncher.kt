/*
 * Shows a popup of car colors from the loan activity's PSBC_CAR_COLOR list, anchored to the
 * tv_car_color view, with CarColorSelectedLambda handling the choice.
 */
package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

class CarColorPopupLauncher(val fragment: SpbcCarInfoOldFragment) {

    operator fun invoke() {
        // The !! throws if applyLoanPSBCOsBean or its color list is null, so that data must be
        // loaded before this runs.
        val psbcCarColor = fragment.loanActivity.applyLoanPSBCOsBean?.PSBC_CAR_COLOR!!
        SelectPopupWindowUtils.showCarColors(
            fragment.loanActivity,
            psbcCarColor,
            CarColorSelectedLambda(this)
        ).showPop(fragment.view!!.findViewById(R.id.tv_car_color))
    }
}
