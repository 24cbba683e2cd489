package com.tellalix.finance.widget

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellalix.finance.R

/**
 * 不同意隐私协议时的提示：不同意就无法使用，可回去再看看，或退出应用（关闭当前页）。
 */
class AgreementNoticeDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_notice_title).text = "温馨提示"
        view.findViewById<TextView>(R.id.tv_notice_content).text =
            "您需要同意《用户协议》和《隐私声明》才能使用本应用，如不同意将退出应用。"
        view.findViewById<TextView>(R.id.tv_notice_left).apply {
            text = "退出应用"
            setOnClickListener {
                dismiss()
                activity?.finish()
            }
        }
        view.findViewById<TextView>(R.id.tv_notice_right).apply {
            text = "再看看"
            setOnClickListener { dismiss() }
        }
    }
}
