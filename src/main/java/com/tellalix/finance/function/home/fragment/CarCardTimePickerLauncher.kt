/*
 * Opens a date picker over the fragment's loan activity and hands the picked text to
 * CarCardTimeSelectedLambda.
 */
package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.utils.SelectPopupWindowUtils

class CarCardTimePickerLauncher(val fragment: SpbcCarInfoOldFragment) {

    operator fun invoke() {
        SelectPopupWindowUtils.showDate(
            fragment.loanActivity,
            CarCardTimeSelectedLambda(this)
        ).show()
    }
}
