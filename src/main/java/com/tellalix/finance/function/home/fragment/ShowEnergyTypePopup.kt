/*
 * Lets the user pick an energy type from the activity's power-type options, with the picker
 * anchored on the energy-type view.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

fun SpbcCarInfoOldFragment.showEnergyTypePopup(){
    SelectPopupWindowUtils.showEnergyType(activity, activity.applyLoanPSBCOsBean?.PSBC_POWER_TYPE!!) { psbcOsBean ->
        view!!.findViewById<TextView>(R.id.tv_car_energy_type).text = psbcOsBean.codeName
        // The code, not the displayed name, is what gets saved as the car's power source.
        activity.applyLoanPSBCBean!!.loanCarInfo.powerSource  = psbcOsBean.code
    }.showPop(view!!.findViewById(R.id.tv_car_energy_type))
}
