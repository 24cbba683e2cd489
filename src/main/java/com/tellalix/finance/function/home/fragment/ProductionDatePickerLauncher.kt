/*
 * Opens the factory-date picker over the loan activity and passes the picked text to
 * ProductionDateSelectedLambda, which displays it.
 */
package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.utils.SelectPopupWindowUtils

class ProductionDatePickerLauncher(val fragment: SpbcCarInfoOldFragment) {

    operator fun invoke() {
        SelectPopupWindowUtils.showFactoryDate(
            fragment.loanActivity,
            ProductionDateSelectedLambda(this)
        ).show()
    }
}
