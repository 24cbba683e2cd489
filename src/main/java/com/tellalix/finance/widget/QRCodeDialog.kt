/*
 * Shows a QR code for a fixed text in a centered dialog. onViewCreated renders the code to a
 * bitmap and puts it into iv_QR_code. onActivityCreated makes the window wrap its content, with a
 * transparent background and centered.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.yzq.zxinglibrary.encode.CodeCreator

class QRCodeDialog :DialogFragment(){

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_qr_code, container, false)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // With no dialog there is no window to style, so the method stops here.
        val window = dialog?.window ?: return
        super.onActivityCreated(savedInstanceState)
        window.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // 透明背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both sides go through dp2px, so the square is 266dp on every screen density. The bitmap
        // is built on the main thread each time the view is created.
        val bitmap = CodeCreator.createQRCode("我是：钢铁侠",
                ScreenUtil.dp2px(266),
                ScreenUtil.dp2px(266), null)
        requireView().findViewById<ImageView>(R.id.iv_QR_code).apply {
            setImageBitmap(bitmap)
        }
    }
}
