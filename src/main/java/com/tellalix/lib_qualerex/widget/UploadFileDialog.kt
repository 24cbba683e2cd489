/*
 * Builds a full-screen, non-cancellable upload dialog with a progress bar, a settable title and a
 * stop button. The view is inflated once in the constructor, so setTitle and setProgress work at
 * any time after construction. Callers register the stop action with setOnCancelListener.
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
import android.widget.ProgressBar
import android.widget.TextView

import com.tellalix.lib_qualerex.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class UploadFileDialog(context: Context): Dialog(context) {
    /**
     * A Kotlin function kept apart from Dialog's own cancel listener; only the stop button runs
     * it.
     */
    private var onCancelListener:(()->Unit)?= null;
    private lateinit var view: View

    init {
        this.init(context)
    }

    fun setOnCancelListener( listener: (()->Unit)) {
        onCancelListener = listener;
    }


     private fun init(context: Context) {
         setCancelable(false)
        this.view = LayoutInflater.from(context)
            .inflate(com.tellalix.lib_qualerex.R.layout.dialog_singal_upload_file, null)
         // With a max of 100, setProgress takes a percentage, and ProgressBar clamps values
         // outside 0..100.
         view.findViewById<ProgressBar>(R.id.pb_upload).max =100;
        view.findViewById<Button>(com.tellalix.lib_qualerex.R.id.btn_stop).onClick {
            // Without a registered listener the stop button does nothing, not even dismiss,
            // because dismiss sits inside let.
            onCancelListener?.let {
                it.invoke()
                dismiss()
            }
        }

        setContentView(this.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        this.initWindow()
    }

    /**
     * An overload taking String that sets the layout's title text view, not the window title.
     */
    public fun setTitle(title: String){
        view.findViewById<TextView>(R.id.tv_title).setText(title)
    }

    public fun setProgress(progress:Int){
        view.findViewById<ProgressBar>(R.id.pb_upload).setProgress(progress)
    }



    private fun initWindow() {
        val window = this.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // The window fills the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setAttributes(lp)
            window.setWindowAnimations(com.tellalix.lib_qualerex.R.style.ImageDetailAnimStyle)
        }
    }

}
