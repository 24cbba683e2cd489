/*
 * Shows a centered confirmation dialog with agree and disagree buttons. It uses the framework
 * android.app.DialogFragment. showDialog keeps the callback in the companion object, so it is
 * shared by every instance. Agree dismisses the dialog and runs the callback, disagree only
 * dismisses it, and onDestroy clears the callback.
 */
package com.tellalix.finance.widget

import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class CloseServiceDialog : DialogFragment() {

    companion object {

        /**
         * A second showDialog call replaces the callback of any dialog already open.
         */
        private var confirm: (() -> Unit)? = null

        fun showDialog(
            fragmentManager: FragmentManager,
            confirm: () -> Unit
        ) {
            this.confirm = confirm
            val dialog = CloseServiceDialog()
            dialog.show(fragmentManager, "tag")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_close_service, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the lambda so the dialog stops holding on to the caller.
        confirm = null
    }


    override fun onStart() {
        super.onStart()
        // The width is 80% of the display width. For example, a 1080 px display gives (1080 *
        // 0.8).toInt() = 864 px.
        val width = (activity.windowManager.defaultDisplay.width * 0.8).toInt()
        dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        isCancelable = false
        var tvAgree = this.view.findViewById<TextView>(R.id.tv_agree)
        tvAgree.onClick {
            dismiss()
            confirm?.invoke()
        }
        var tvDisagree = this.view.findViewById<TextView>(R.id.tv_disagree)
        tvDisagree.onClick {
            dismiss()
        }
    }

}
