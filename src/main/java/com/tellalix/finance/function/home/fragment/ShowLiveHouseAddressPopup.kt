/*
 * Opens the region picker and, when it returns the chosen AddressBean levels, writes their joined
 * names to the residence address view and their names and ids to the live-house fields of
 * loanerInfo. When pptyType is true, the same text is also copied into the property address view.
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
 * description 居住地址
 *
 *
 */
fun SpbcApplyPersonalInfoFragment.showLiveHouseAddressPopup(){
    SelectPopupWindowUtils.showAddressPopupWindow(
        context!!,
        activity as RxManager
    ) { data: List<AddressBean> ->
        view!!.findViewById<TextView>(R.id.tv_residence_address).gravity = Gravity.LEFT
        // Each name gets a trailing space, so the levels Province, City, Area display as "Province
        // City Area ".
        val stringBuffer = StringBuffer()
        for (regionListBean in data) {
            stringBuffer.append(regionListBean.name).append(" ")
        }
        view!!.findViewById<TextView>(R.id.tv_residence_address).text = stringBuffer.toString()
        if (pptyType){
            view!!.findViewById<TextView>(R.id.tv_residence_have_address).text = stringBuffer.toString()
        }
        activity.applyLoanPSBCBean?.let {
            it.loanerInfo?.apply {
                // Indexes 0, 1 and 2 are read as province, city and area, so a list with fewer
                // than three entries throws IndexOutOfBoundsException. Nothing is stored when
                // applyLoanPSBCBean or loanerInfo is null.
                liveHouseProvince = data[0].name
                liveHouseCity = data[1].name
                liveHouseArea = data[2].name
                liveHouseAreaCode = data[2].id.toString()
                liveHouseProvinceCode = data[0].id.toString()
                liveHouseCityCode = data[1].id.toString()
            }
        }

    }.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
}
