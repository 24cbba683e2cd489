package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

// Shows the education level popup below its text view and stores the selection.
fun ApplyInfoFragment.showEducationLevelPopup(){
    // A null edulvl throws here, before any popup appears.
    val popupWindow =
        SelectPopupWindowUtils.showEducationLevelPopupWindow(context!!, activity.cOsBean?.edulvl!!) { pSBCOsBean ->
                    view!!.findViewById<TextView>(R.id.tv_education_level).text = pSBCOsBean.codeName
                    activity.applyLoanBean?.educationLevel = pSBCOsBean.code
                }
    // Anchored below the same view that the selection callback rewrites.
    popupWindow.showPop(view!!.findViewById<TextView>(R.id.tv_education_level))
}
