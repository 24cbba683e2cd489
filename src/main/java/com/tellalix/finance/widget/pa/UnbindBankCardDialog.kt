/*
 * Shows a non-cancelable two-button confirmation dialog whose title, body and button labels come
 * from fragment arguments. Callers go through showDialog, which stores both callbacks in companion
 * fields shared by every instance, then packs the strings into a Bundle and shows the fragment.
 * onViewCreated reads the Bundle back and wires the buttons to those callbacks, and onDestroy
 * clears them. Showing a second dialog before the first is destroyed replaces the first one's
 * callbacks.
 */
package com.tellalix.finance.widget.pa

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class UnbindBankCardDialog : DialogFragment() {
    companion object {
        private var confirm: (() -> Unit)? = null
        private var leftconfirm: (() -> Unit)? = null
        fun showDialog(
                fragmentManager: FragmentManager,
                title: String,
                content: String,
                leftText: String = "取消",
                rightText: String = "确定",
                leftconfirm: (() -> Unit)? = null,
                confirm: () -> Unit
        ) {
            // The callbacks are stored before show(), so they are in place when onViewCreated
            // wires the clicks.
            this.confirm = confirm
            this.leftconfirm = leftconfirm
            UnbindBankCardDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                    putString("leftText", leftText)
                    putString("rightText", rightText)
                }
                show(fragmentManager, "tag")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_unbind_bank_card, container, false)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        confirm = null
        leftconfirm = null
    }

    override fun onStart() {
        super.onStart()
        // For example, a 1080 px wide display gives 1080 * 0.8 = 864 px.
        val width = (activity.windowManager.defaultDisplay.width * 0.8).toInt()
        // Dialog width is 80% of the screen width.
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Transparent window background.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps do not close the dialog, so only the two buttons can
        // dismiss it.
        isCancelable = false
        // The right button runs its callback before dismissing, while the left button below
        // dismisses first and then runs its callback.
        this.view!!.findViewById<TextView>(R.id.tv_agree).onClick {
            confirm?.invoke()
            dismiss()
        }
        this.view!!.findViewById<TextView>(R.id.tv_disagree).onClick {
            dismiss()
            leftconfirm?.invoke()
        }
        val title = arguments!!.getString("title")
        val content = arguments!!.getString("content")
        val leftText = arguments!!.getString("leftText")
        val rightText = arguments!!.getString("rightText")
        // A null or empty title hides the title view entirely.
        if (!title.isNullOrEmpty())
            this.view!!.findViewById<TextView>(R.id.tv_dialog_unbing_title).text = title
        else
            this.view!!.findViewById<TextView>(R.id.tv_dialog_unbing_title).visibility = View.GONE
        // The content view is shown only when content is non-empty. Otherwise it keeps the
        // visibility set in the layout.
        if (!content.isNullOrEmpty()) {
            this.view!!.findViewById<TextView>(R.id.tv_dialog_unbing_content).text = content
            this.view!!.findViewById<TextView>(R.id.tv_dialog_unbing_content).visibility = View.VISIBLE
        }
        // Empty labels keep the layout's own text instead of the showDialog defaults.
        if (!leftText.isNullOrEmpty())
            this.view!!.findViewById<TextView>(R.id.tv_disagree).text = leftText
        if (!rightText.isNullOrEmpty())
            this.view!!.findViewById<TextView>(R.id.tv_agree).text = rightText
    }
}
