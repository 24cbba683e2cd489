/*
 * Shows the industry options from PSBC_INDUSTRY in a selection popup and, when one is picked, puts
 * its codeName in tv_industry and its code in loanerInfo.industry.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils
import com.tellalix.model.ApplyLoanPSBCOsBean

/**
 *
 * description 行业
 *
 *
 */
fun SpbcApplyPersonalInfoFragment.showIndustryPopup(){
    SelectPopupWindowUtils.showIndustryPopupWindow(
       context!!,
        activity.applyLoanPSBCOsBean?.PSBC_INDUSTRY!!
    ) { pSBCOsBean: ApplyLoanPSBCOsBean.PSBCOsBean ->
        view!!.findViewById<TextView>(R.id.tv_industry).text = pSBCOsBean.codeName
        // The screen shows the readable codeName, while the request bean keeps only the code.
        activity.applyLoanPSBCBean!!.loanerInfo.industry = pSBCOsBean.code
    }.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
}
