package com.tellalix.finance.widget.pa

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellalix.finance.R

/**
 * 单按钮的结果/提示框（绑卡、解绑、签约结果）：标题、可选的说明，点“确定”先回调再关闭。
 * 返回对话框本身，调用方可在倒计时结束时自行关闭。
 */
class BindBackCardDialog : DialogFragment() {

    private var confirm: (() -> Unit)? = null

    companion object {
        fun showDialog(fragmentManager: FragmentManager?, title: String, content: String, confirm: () -> Unit): DialogFragment {
            val dialog = BindBackCardDialog()
            dialog.confirm = confirm
            dialog.arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
            }
            fragmentManager?.let { dialog.show(it, "BindBackCardDialog") }
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_finance_notice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        val content = arguments?.getString("content")
        view.findViewById<TextView>(R.id.tv_notice_title).text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.tv_notice_content).apply {
            text = content
            visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_notice_left).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_notice_right).apply {
            text = "确定"
            setOnClickListener {
                confirm?.invoke()
                dismiss()
            }
        }
    }
}
