/*
 * Non-cancelable notice shown before monthly income is entered. Its only button dismisses the
 * dialog and then runs the onClose callback passed in by the caller.
 */
package com.tellalix.finance.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.tellalix.finance.R

/**
 * 填写月收入前的说明；点“我知道了”关闭后回调（调用方借此把焦点和键盘还给收入输入框）。
 */
class IncomeNoticeDialog(private val onClose: () -> Unit) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.showNotice(
            "收入说明", "请如实填写本人税后月收入（元），收入需不低于1000元且为100的整数倍，银行将据此核定贷款额度。",
            null, {}, "我知道了"
        ) {
            // Dismissing first means onClose runs after the dialog has been asked to close.
            dismiss()
            onClose()
        }
    }
}
