/*
 * Opens a relationship picker built from cOsBean's reltship list. It shows the chosen codeName and
 * stores the code, parsed as an Int, as reltship1.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

fun ApplyInfoFragment.showReltshipPopup(view: View) {
    SelectPopupWindowUtils.showReltship(loanActivity, cOsBean!!.reltship!!) {
        requireView().findViewById<TextView>(R.id.tv_reltship).text = it.codeName
        // code must be numeric text; for example, "2" is stored as 2.
        loanActivity.applyLoanBean.reltship1 = it.code!!.toInt()
    }.showPop(requireView().findViewById<TextView>(R.id.tv_reltship))
}
