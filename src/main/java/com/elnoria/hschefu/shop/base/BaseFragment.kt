package com.elnoria.hschefu.shop.base

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoLogger

/** The shop's fragments' base: a main-thread handler, toasts and a result dialog. */
abstract class BaseFragment : Fragment(), AnkoLogger {

    val handler = Handler(Looper.getMainLooper())

    fun TToast(msg: String?) {
        activity?.let { com.elnoria.hschefu.shop.base.TToast(it, msg) }
    }

    /** Shows msg (commas as line breaks) with an OK button; nothing when msg is null. */
    fun showResultDialog(msg: String?, title: String?) {
        if (msg == null || activity == null) return
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg.replace(",", "\n"))
                .setNegativeButton("知道了", null)
                .create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
