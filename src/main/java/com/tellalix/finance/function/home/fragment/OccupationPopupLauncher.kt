/*
 * Builds the occupation popup from the activity's occupation list, with OccupationSelectedLambda
 * as its selection callback, and shows it anchored to the household register view.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.finance.utils.SelectPopupWindowUtils

/**
 * Opens the occupation picker anchored to the household register field.
 */
class OccupationPopupLauncher(private val fragment: SpbcApplyPersonalInfoFragment) {
    /**
     * Call only while the fragment has a context and view and the occupation list is loaded;
     * otherwise a !! throws NullPointerException.
     */
    fun show() {
        SelectPopupWindowUtils.showOccupationPopupWindow(
            fragment.context!!,
            fragment.activity.applyLoanPSBCOsBean?.PSBC_INDIV_PRO!!,
            OccupationSelectedLambda(fragment)
        )
            .let { window ->
                window.showPop(
                    fragment.view!!
                        .findViewById<TextView>(R.id.tv_household_register)
                )
            }
    }
}
