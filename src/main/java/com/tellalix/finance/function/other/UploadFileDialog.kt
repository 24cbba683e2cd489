/*
 * Shows upload progress in a full-screen dialog with a title, a bar and a stop button. The layout
 * is inflated once in the constructor, and setTitle and setProgress look up views in it on each
 * call, so they work right after construction. The back key and outside touches cannot close it,
 * so the stop button is the only built-in way out.
 */
package com.tellalix.finance.function.other

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class UploadFileDialog(context: Context) : Dialog(context) {

    private lateinit var mView: View

    init {
        initView(context)
    }

    /**
     * The init block runs before this initializer, but the listener is only read on a click, so
     * resetting it to null here does no harm.
     */
    private var onCancelListener: (() -> Unit)? = null

    fun setOnCancelListener(listener: () -> Unit) {
        onCancelListener = listener
    }

    private fun initView(context: Context) {
        setCancelable(false)
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_file, null)
        // The bar reads as a percentage, so setProgress(50) fills half of it.
        mView.findViewById<ProgressBar>(R.id.pb_upload).max = 100
        // Only dismisses when a cancel listener has been set
        mView.findViewById<Button>(R.id.btn_stop).onClick {
            onCancelListener?.let {
                it.invoke()
                dismiss()
            }
        }
        setCanceledOnTouchOutside(false)
        setContentView(mView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        initWindow()
    }

    fun setTitle(title: String) {
        mView.findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setProgress(progress: Int) {
        mView.findViewById<ProgressBar>(R.id.pb_upload).progress = progress
    }

    private fun initWindow() {
        // When the dialog has no window, all styling is skipped.
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setWindowAnimations(R.style.ImageDetailAnimStyle)
        }
    }

}
