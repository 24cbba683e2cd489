/*
 * Shows the outcome of adding a bank card in the shared notice layout. showResultDialog puts the
 * success flag into the fragment arguments and shows the dialog only when a FragmentManager is
 * given. onViewCreated reads the flag back, picks the title and message, and gives one button that
 * dismisses.
 */
package com.tellalix.finance.widget.pa

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellalix.finance.R
import com.tellalix.finance.widget.showNotice

/**
 * 添加银行卡的结果框：成功或失败（失败时提示核对预留手机号），一个“知道了”按钮关闭。
 */
class AddBankCardResultDialog : DialogFragment() {

    companion object {
        fun showResultDialog(fragmentManager: FragmentManager?, success: Boolean) {
            val dialog = AddBankCardResultDialog()
            dialog.arguments = Bundle().apply { putBoolean("success", success) }
            fragmentManager?.let { dialog.show(it, "AddBankCardResultDialog") }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as failure, so the failure text is shown.
        val success = arguments?.getBoolean("success") ?: false
        view.showNotice(
            if (success) "添加成功" else "添加失败",
            if (success) "银行卡已添加" else "请确认银行卡信息及银行预留手机号是否正确",
            null, {}, "知道了"
        ) { dismiss() }
    }
}
