/*
 * Runs the same region-picker flow for the property address. The joined names go to
 * tv_residence_have_address, and the names and ids go to the ppty fields of loanerInfo, leaving
 * the residence fields untouched.
 */
package com.tellalix.finance.function.home.fragment

import android.view.Gravity
import android.widget.TextView
import com.tellalix.common.manager.RxManager
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.finance.utils.SelectPopupWindowUtils

/**
 *
 * description 产权地址
 *
 *
 */
fun SpbcApplyPersonalInfoFragment.showPropertyAddressPopup(){
    SelectPopupWindowUtils.showAddressPopupWindow(
        context!!,
        activity as RxManager
    ) { data: List<AddressBean> ->
        view!!.findViewById<TextView>(R.id.tv_residence_have_address).gravity = Gravity.LEFT
        // Each name is followed by a space, so three levels A, B, C display as "A B C ".
        val stringBuffer = StringBuffer()
        for (regionListBean in data) {
            stringBuffer.append(regionListBean.name).append(" ")
        }
        view!!.findViewById<TextView>(R.id.tv_residence_have_address).text = stringBuffer.toString()
        activity.applyLoanPSBCBean?.let {
            it.loanerInfo?.apply {
                // Index 0 is province, 1 is city and 2 is area. Fewer than three entries throws
                // IndexOutOfBoundsException, and a null bean or loanerInfo skips the write.
                pptyProvince = data[0].name
                pptyCity = data[1].name
                pptyArea = data[2].name
                pptyAreaCode = data[2].id.toString()
                pptyProvinceCode = data[0].id.toString()
                pptyCityCode = data[1].id.toString()
            }
        }

    }.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
}
