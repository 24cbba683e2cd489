/*
 * Shows a full-screen waiting dialog built from the dialog_waiting layout, and keeps it in one
 * shared field so that a later hide call can cancel it. Callers open it with showLoadingDialog,
 * which can set the message and whether it is cancelable, and close it with hideLoadingDialog.
 */
package com.tellalix.common.widget

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tellalix.common.R
import com.tellalix.common.utils.ScreenUtil

object LoadingDialog {
    /**
     * Holds only the most recently shown dialog, so showing again replaces the reference and
     * hideLoadingDialog cancels just that last one.
     */
    private var loadingDialog: androidx.appcompat.app.AlertDialog? = null

    fun showLoadingDialog(context: Context): AlertDialog {
        return showLoadingDialog(context, null, true)
    }

    fun showLoadingDialog(context: Context, msg: String?, cancelable: Boolean): AlertDialog {
        val factory = LayoutInflater.from(context)
        val view = factory.inflate(R.layout.dialog_waiting, null)
        val tvMsg = view.findViewById<View>(R.id.tv_msg) as TextView
        // A null or empty message keeps the default text from the layout.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.text = msg
        }

        val builder = AlertDialog.Builder(context, R.style.loading_dialog_theme)
        builder.setView(view)
        loadingDialog = builder.create()
        val window = loadingDialog!!.window!!
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        // The window is sized to the full screen dimensions from ScreenUtil, and its content is
        // centred.
        params.width = ScreenUtil.getScreenWidth()
        params.height = ScreenUtil.getScreenHeight()
        window.attributes = params
        loadingDialog!!.setCancelable(cancelable)
        // Outside taps never dismiss it; the back key does only when cancelable is true.
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.show()
        return loadingDialog as AlertDialog
    }

    fun hideLoadingDialog() {
        // Calling this with nothing shown does nothing.
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
            loadingDialog = null
        }
    }
}
