/*
 * Shows a confirmation dialog for unbinding a WeChat login, reusing the shared dialog_common
 * layout and filling in its texts. The left button runs the caller's callback and then closes the
 * dialog, while the right button only closes it. The host must call setConfirmCallback before the
 * dialog can be confirmed.
 */
package com.tellalix.finance.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class UntyingWechatDialog : DialogFragment() {
    /**
     * Set only through setConfirmCallback; reading it before that throws
     * UninitializedPropertyAccessException, so the confirm tap needs the callback to have been set
     * first.
     */
    private lateinit var listener: () -> Unit
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_common,container,false)
    }

    override fun onStart() {
        super.onStart()
        // Wrap-content sizing lets the dialog take the size of the inflated layout, and the
        // transparent background leaves only that layout's own background visible.
        dialog?.window!!.setLayout(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_left_view).text = "确认解除"
        requireView().findViewById<TextView>(R.id.tv_right_view).text = "再考虑一下"
        requireView().findViewById<TextView>(R.id.tv_common_content).text = "解除绑定后，你将无法通过该微信登录当前帐号，确认解除吗？"
        
        // The callback runs before dismiss(), so it executes while this fragment is still
        // attached.
        requireView().findViewById<TextView>(R.id.tv_left_view).onClick() {
            listener.invoke()
            dismiss()

        }
        requireView().findViewById<TextView>(R.id.tv_right_view).onClick {
            dismiss()
        }
    }

    /**
     * Each call replaces the previous callback; only the latest one runs on confirm.
     */
    fun setConfirmCallback(listener: (() -> Unit)) {
        this.listener=listener
    }
}
