/*
 * Shows the residence-situation options from PSBC_CURR_SITUATION in a popup and records the pick,
 * with its codeName in tv_residence_situation and its code in loanerInfo.liveHouseInfo.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.ApplyLoanPSBCOsBean

/**
 *
 * description 居住情况
 *
 *
 */
fun SpbcApplyPersonalInfoFragment.showResidenceSituationPopup(){
    // The context, the option list, the view and applyLoanPSBCBean are all asserted with !!, so
    // any of them being null throws NullPointerException.
    SelectPopupWindowUtils.showResidenceSituationPopupWindow(
        context!!,
        activity.applyLoanPSBCOsBean?.PSBC_CURR_SITUATION!!
    ) { pSBCOsBean: ApplyLoanPSBCOsBean.PSBCOsBean ->
        view!!.findViewById<TextView>(R.id.tv_residence_situation).text = pSBCOsBean.codeName
        activity.applyLoanPSBCBean!!.loanerInfo.liveHouseInfo = pSBCOsBean.code
    }.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
}
