/*
 * Shows a confirm/decline dialog that cannot be cancelled, using either the layout's own texts or
 * a title, content and two button labels passed as arguments by the longer showDialog overload.
 * Both overloads store the confirm callback in a companion field before showing a fresh instance.
 * The agree button invokes that callback and then dismisses the dialog; the decline button only
 * dismisses it. onDestroy clears the field.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderDialog : DialogFragment() {

    companion object {
        private var confirm: (() -> Unit)? = null
        fun showDialog(fragmentManager: FragmentManager, confirm: () -> Unit) {
            this.confirm = confirm
            OrderDialog().show(fragmentManager, "tag")
        }
        fun showDialog(fragmentManager: FragmentManager,title : String,content : String,left : String,right : String,confirm: () -> Unit) {
            this.confirm = confirm
            val dialog : OrderDialog = OrderDialog()
            val mBundle : Bundle = Bundle();
            mBundle.putString("title", title);
            mBundle.putString("content", content);
            mBundle.putString("left", left);
            mBundle.putString("right", right);
            dialog.arguments = mBundle
            dialog.show(fragmentManager, "tag")
        }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_unbind_bank_card, container, false)!!
    }

    override
    fun onDestroy() {
        super.onDestroy()
        confirm = null
    }

    override
    fun onStart() {
        super.onStart()
        // Sizes the dialog from the activity's default display: a 720 px wide screen gives 576 px,
        // with the height wrapping the content.
        val dm = activity!!.windowManager.defaultDisplay
        val width = dm.width * 0.8

        dialog?.window!!.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @SuppressLint("CheckResult")
    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the two buttons can close the dialog; back presses and outside touches are ignored.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tv_agree).onClick {
            confirm?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_disagree).onClick {
            dismiss()
        }
        // The shorter overload sets no arguments, so in that case all four texts stay null and the
        // layout's defaults remain.
        val args = arguments
        var title: String? = null
        var content: String? = null
        var left: String? = null
        var right: String? = null
        if (args != null) {
            title = args.getString("title")
            content = args.getString("content")

            left = args.getString("left")
            right = args.getString("right")
        }

        // Custom texts are applied only when both title and content are non-empty. In that case a
        // null left or right still replaces that button's label with empty text.
        if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_dialog_unbing_title).text = title
            requireView().findViewById<TextView>(R.id.tv_dialog_unbing_content).text = content
            requireView().findViewById<TextView>(R.id.tv_disagree).text = left
            requireView().findViewById<TextView>(R.id.tv_agree).text = right
            // The content view is made visible only in this custom-text case.
            requireView().findViewById<TextView>(R.id.tv_dialog_unbing_content).visibility = View.VISIBLE
        }
    }
}
