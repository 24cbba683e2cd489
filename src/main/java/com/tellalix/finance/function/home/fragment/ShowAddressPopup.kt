/*
 * Opens an address picker anchored on the unit address text view. It shows the chosen levels
 * joined by spaces and copies province, city and area names and ids into the loan bean.
 */
package com.tellalix.finance.function.home.fragment

import android.view.View
import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

fun ApplyInfoFragment.showAddressPopup(view: View) {
    SelectPopupWindowUtils.showAddressPopupWindow(context!!, loanActivity) {
        // Each name gets a trailing space, so names A, B and C show as "A B C " with a space at
        // the end.
        val addressStr = StringBuffer()
        it.forEach {
            addressStr.append(it.name)
            addressStr.append(" ")
        }
        requireView().findViewById<TextView>(R.id.tv_unit_address).text = addressStr.toString()
        if (loanActivity.applyLoanBean != null) {
            // Indexes 0, 1 and 2 are read as province, city and area, so the selection needs at
            // least three items.
            loanActivity.applyLoanBean!!.custCompanyProvince = it[0].name
            loanActivity.applyLoanBean!!.custCompanyCity = it[1].name
            loanActivity.applyLoanBean!!.custCompanyArea = it[2].name
            loanActivity.applyLoanBean!!.custCompanyAreaCode = it[2].id.toString()
            loanActivity.applyLoanBean!!.custCompanyProvinceCode = it[0].id.toString()
            loanActivity.applyLoanBean!!.custCompanyCityCode = it[1].id.toString()
        }
    }.showPop(requireView().findViewById<TextView>(R.id.tv_unit_address))
}
