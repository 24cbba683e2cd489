/*
 * Builds a non-cancellable, centred tip dialog that shows the message passed to the constructor
 * and closes only from its confirm button. Construction inflates the layout, binds the text and
 * the button, then styles the window.
 */
package com.tellalix.lib_qualerex.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.tellalix.lib_qualerex.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class ForbidVideoSignTipDialog(context1: Context,msg:String): Dialog(context1) {
    /**
     * Declared before the init block, so it is already assigned when init reads it; assigning it
     * later does not change the shown text.
     */
    var msg =msg
    private lateinit var view: View

    init {
        this.init(context1)
    }

     private fun init(context: Context) {
        this.view = LayoutInflater.from(context)
            .inflate(com.tellalix.lib_qualerex.R.layout.dialog_forbid_ivideo_sign_tip, null)
        view.findViewById<Button>(com.tellalix.lib_qualerex.R.id.btn_sure).onClick {
            dismiss()

        }
         view.findViewById<TextView>(R.id.tv_message).text = msg
        // Back presses and outside touches do not dismiss it; only the sure button does.
        setCancelable(false)
        setContentView(this.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        this.initWindow()
    }

    private fun initWindow() {
        val window = this.window
        if (window != null) {
            // Centered, with a transparent background and a wrap-content size.
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
            // Uses the ImageDetailAnimStyle style for the window's enter and exit animations.
            window.setWindowAnimations(com.tellalix.lib_qualerex.R.style.ImageDetailAnimStyle)
        }
    }
}
