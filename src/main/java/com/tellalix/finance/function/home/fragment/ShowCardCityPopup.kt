/*
 * Opens a city picker anchored on the card-city text view; the pick only changes that label and
 * stores nothing in the loan bean.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

fun SpbcCarInfoOldFragment.showCardCityPopup(){
    SelectPopupWindowUtils.showCityPopupWindow(activity, this) { list ->
        view!!.findViewById<TextView>(R.id.tv_car_card_city).text = list[1].name
    }.showPop(view!!.findViewById(R.id.tv_car_card_city))
}
