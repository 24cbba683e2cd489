/*
 * Applies a chosen work-state option: the technical-condition view shows its name, while the loan
 * car info's workState takes its code.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.model.ApplyLoanPSBCOsBean

fun SpbcCarInfoOldFragment.onWorkStateSelected(pSBCOsBean : ApplyLoanPSBCOsBean.PSBCOsBean){
    view!!.findViewById<TextView>(R.id.tv_car_technical_condition).text = pSBCOsBean.codeName
    activity.applyLoanPSBCBean!!.loanCarInfo.workState  = pSBCOsBean.code
}
