/*
 * Shows a one-button notice whose title and content travel in the fragment arguments, and runs a
 * caller's callback before dismissing. showDialog stores the callback in a field, fills the
 * arguments and shows the dialog when a FragmentManager is given. It returns the dialog either
 * way.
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
 * 单按钮的结果/提示框（绑卡、解绑、签约结果）：标题、可选的说明，点“确定”先回调再关闭。
 * 返回对话框本身，调用方可在倒计时结束时自行关闭。
 */
class BindBackCardDialog : DialogFragment() {

    /**
     * Held only in memory, not in the arguments; a dialog the system recreates has it null, and
     * its button then only dismisses.
     */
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
        // Back and outside touches no longer close it, so the button is the only way out and the
        // callback is not skipped.
        isCancelable = false
        view.showNotice(arguments?.getString("title"), arguments?.getString("content"), null, {}, "确定") {
            confirm?.invoke()
            dismiss()
        }
    }
}
