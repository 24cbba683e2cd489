/*
 * Shows a city picker on the shop-address view and records the pick in both the label and the loan
 * car info.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

fun SpbcCarInfoOldFragment.showShopAddressPopup(){
    SelectPopupWindowUtils.showCityPopupWindow(activity, this) { list ->
        view!!.findViewById<TextView>(R.id.tv_car_shop_address).text = list[1].name
        // Stores the id of the same second entry, converted to a string, in licCityCode.
        activity.applyLoanPSBCBean!!.loanCarInfo.licCityCode = list[1].id.toString()
    }.showPop(view!!.findViewById(R.id.tv_car_shop_address))
}
