package com.tellalix.finance.function.home.fragment

import android.widget.TextView

import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

/**
 * @describe 邮储个人信息
 */
class SpbcApplyPersonalInfoFragment : BaseFragment(){


    /*** 学历 */
    private fun showEducationLevelPopup() {
        // Throws if the option lists have not been loaded into the activity yet.
        val window = SelectPopupWindowUtils.showEducationLevelPopupWindow(
            context!!,
            activity.applyLoanPSBCOsBean?.PSBC_EDUCATION_LEVEL!!,
            { item ->
                view!!.findViewById<TextView>(R.id.tv_education_level).text = item.codeName
                activity.applyLoanPSBCBean!!.loanerInfo.educationLevel = item.code
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
    }

    /*** 联系人关系1 */
    private fun showLinkReationPopup1() {
        val window = SelectPopupWindowUtils.linkReation(
            requireContext(),
            activity.applyLoanPSBCOsBean?.PSBC_CONTACT_RELATION_TYPE!!,
            {
                view!!.findViewById<TextView>(R.id.tv_link_name1_reation).text = it.codeName ?: ""
                // The relation code is stored as an Int, so a null or non-numeric code throws
                // here.
                activity.applyLoanPSBCBean!!.loanerInfo.apply { contactShip = it.code!!.toInt() }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_link_name1_reation))
    }

    /*** 联系人关系2 */
    private fun showLinkReationPopup2() {
        val window = SelectPopupWindowUtils.linkReation(
            requireContext(),
            activity.applyLoanPSBCOsBean?.PSBC_CONTACT_RELATION_TYPE!!,
            {
                view!!.findViewById<TextView>(R.id.tv_link_name2_reation).text = it.codeName ?: ""
                // Same conversion as the first contact: a null or non-numeric code throws.
                activity.applyLoanPSBCBean!!.loanerInfo.apply { contactShip2 = it.code!!.toInt() }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_link_name2_reation))
    }

    /*** 户籍所在城市 */
    private fun showCityPopup() {
        val window = SelectPopupWindowUtils.showCityPopupWindow(
            activity!!,
            activity,
            { data ->
                view!!.findViewById<TextView>(R.id.tv_household_register).text = data[1].name
                // The list is read as province at index 0 and city at index 1, so it must hold at
                // least two entries. If the loan bean is null, only the label changes.
                activity.applyLoanPSBCBean?.loanerInfo?.let {
                    it.pegProvince = data[0].name
                    it.pegCity = data[1].name
                    it.pegCityCode = data[1].id.toString()
                    it.pegProvinceCode = data[0].id.toString()
                }
            })
        window.showPop(view!!.findViewById<TextView>(R.id.tv_household_register))
    }


}
