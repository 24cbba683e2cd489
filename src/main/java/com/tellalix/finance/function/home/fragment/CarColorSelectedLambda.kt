/*
 * Handles a picked color: it shows the option's codeName in tv_car_color and stores its code on
 * the loan's car info.
 */
package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.model.ApplyLoanPSBCOsBean

class CarColorSelectedLambda(private val owner: CarColorPopupLauncher) :
    (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit {

    override fun invoke(t: ApplyLoanPSBCOsBean.PSBCOsBean) {
        owner.fragment.view!!.findViewById<TextView>(R.id.tv_car_color).text = t.codeName
        // The view shows the name while the loan bean keeps the code; applyLoanPSBCBean must
        // already be set, or !! throws.
        owner.fragment.loanActivity.applyLoanPSBCBean!!.loanCarInfo.color = t.code
    }
}
