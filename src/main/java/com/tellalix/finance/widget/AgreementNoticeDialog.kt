/*
 * Non-cancelable notice shown when the user declines the agreements. The left button dismisses it
 * and finishes the host activity, and the right button only dismisses it. It is built on the
 * framework android.app.DialogFragment, unlike the androidx dialogs beside it.
 */
package com.tellalix.finance.widget

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellalix.finance.R

/**
 * 不同意隐私协议时的提示：不同意就无法使用，可回去再看看，或退出应用（关闭当前页）。
 */
class AgreementNoticeDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps do not close it, so the user must pick one of the two
        // buttons.
        isCancelable = false
        view.showNotice(
            "温馨提示", "您需要同意《用户协议》和《隐私声明》才能使用本应用，如不同意将退出应用。",
            "退出应用", {
                dismiss()
                // activity is null once the dialog is detached, and the safe call then skips
                // finish.
                activity?.finish()
            },
            "再看看"
        ) { dismiss() }
    }
}
