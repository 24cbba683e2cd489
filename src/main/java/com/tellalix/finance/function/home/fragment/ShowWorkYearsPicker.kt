package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

// Shows a number picker for the working years and stores the picked value.
fun ApplyInfoFragment.showWorkYearsPicker(){
    SelectPopupWindowUtils.showNumberPicker(activity.fragmentManager, {
        view!!.findViewById<TextView>(R.id.tv_worker_years).text = it
        // Parses the text just set, so the picked string must be a plain integer or this throws.
        activity.applyLoanBean?.workYears = view!!.findViewById<TextView>(R.id.tv_worker_years).text.toString().toInt()
    })
}
