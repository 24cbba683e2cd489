package com.tellalix.finance.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
        view.findViewById<TextView>(R.id.tv_notice_title).text = "收入说明"
        view.findViewById<TextView>(R.id.tv_notice_content).text =
            "请如实填写本人税后月收入（元），收入需不低于1000元且为100的整数倍，银行将据此核定贷款额度。"
        view.findViewById<TextView>(R.id.tv_notice_left).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_notice_right).apply {
            text = "我知道了"
            setOnClickListener {
                dismiss()
                onClose()
            }
        }
    }
}
