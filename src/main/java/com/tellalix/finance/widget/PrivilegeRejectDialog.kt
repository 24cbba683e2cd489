/*
 * Shows a non-cancelable prompt asking the user to enable phone permission in system settings.
 * onCreateView inflates the shared dialog_common layout, and onViewCreated sets its text and wires
 * the two buttons. onStart then sizes the window to its content over a transparent background, so
 * the layout's own shape shows.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class PrivilegeRejectDialog :DialogFragment(){

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_common, container, false)!!
    }

    override fun onStart() {
        super.onStart()
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // 透明背景
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancel turned off, neither the back key nor a touch outside closes the dialog, so
        // only the buttons below can close it.
        isCancelable = false //不可通过返回键取消

        //内容
        this.view!!.findViewById<TextView>(R.id.tv_common_content).text = "请在设置-应用-示例应用-权限管理中开启获取手机权限，否则无法正常使用"
        //左边
        this.view!!.findViewById<TextView>(R.id.tv_left_view).text = "取消"
        //右边
        this.view!!.findViewById<TextView>(R.id.tv_right_view).apply {
            text = "去设置"
            onClick {
                // The dialog is not dismissed here, so it is still showing when the user comes
                // back from settings.
                AppUtils.launchAppDetailsSettings()
            }
        }
        //左边
        this.view!!.findViewById<TextView>(R.id.tv_left_view).apply {
            onClick {
                dismiss()
            }
        }
    }
}
