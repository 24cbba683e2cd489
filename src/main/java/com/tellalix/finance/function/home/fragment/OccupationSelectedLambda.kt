package com.tellalix.finance.function.home.fragment

import android.widget.TextView
import com.tellalix.finance.R
import com.tellalix.model.ApplyLoanPSBCOsBean

/**
 * Shows the chosen occupation and stores its code in the loaner info.
 */
internal class OccupationSelectedLambda(
    private val fragment: SpbcApplyPersonalInfoFragment,
) : (ApplyLoanPSBCOsBean.PSBCOsBean) -> Unit {
    override fun invoke(node: ApplyLoanPSBCOsBean.PSBCOsBean) {
        // Throws if the fragment view or applyLoanPSBCBean is null; the label shows codeName, but
        // only code is stored.
        fragment.view!!.findViewById<TextView>(R.id.tv_occupation).apply {
            this.text = node.codeName
            fragment.activity.applyLoanPSBCBean!!.loanerInfo.occupation = node.code
        }
    }
}
