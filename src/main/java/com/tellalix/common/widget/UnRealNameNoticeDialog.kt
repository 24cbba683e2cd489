/*
 * Shows a non-cancelable notice dialog built on the shared dialog_common layout, with fixed
 * content text and two buttons. The caller registers an action through confirmCallBack. The right
 * button dismisses the dialog and then runs that action, while the left button only dismisses.
 * onStart sizes the window to its content and makes the background transparent.
 */
package com.tellalix.common.widget

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.tellalix.common.R
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class UnRealNameNoticeDialog : DialogFragment() {

    /**
     * Stays null until confirmCallBack is called; until then the right button only dismisses.
     */
    private var back: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_common, container, false)

    override fun onStart() {
        super.onStart()
        // Wrap-content sizing plus a transparent background lets the layout's own shape show
        // instead of the default dialog frame.
        dialog.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key and outside taps cannot close the dialog, so only the two buttons can.
        isCancelable = false
        // Fixed Chinese notice and button labels overwrite whatever the shared layout contains.
        view.find<TextView>(R.id.tv_common_content).text = "为了保障您的信息安全，请先实名认证"
        view.find<TextView>(R.id.tv_left_view).text = "取消"
        view.find<TextView>(R.id.tv_right_view).text = "确定"

        view.find<TextView>(R.id.tv_right_view).onClick {
            // Dismissal is requested before the callback runs.
            dismiss()
            back?.invoke()
        }

        view.find<TextView>(R.id.tv_left_view).onClick {
            dismiss()
        }
    }

    /**
     * Can be called before or after showing, because the click handler reads the field only when
     * the button is tapped.
     */
    fun confirmCallBack(back: () -> Unit){
        this.back = back
    }


}
