package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.utils.SelectPopupWindowUtils

class SpbcCarInfoOldFragmentInitView8(val fragment: SpbcCarInfoOldFragment) {

    operator fun invoke() {
        // Unlike the list pickers, this dialog is shown without an anchor view.
        SelectPopupWindowUtils.showDate(
            fragment.loanActivity,
            SpbcCarInfoOldFragmentInitView8Callback(this)
        ).show()
    }
}
