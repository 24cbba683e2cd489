/*
 * Bottom-anchored payment dialog that back or outside taps cannot dismiss. Confirming switches the
 * same layout to a result state and sets paySuccess. The close button reads paySuccess to also
 * finish the host activity. Adding a bank card opens AddBankCardActivity and closes the dialog.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.tellalix.common.utils.ToastUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.xhg.AddBankCardActivity

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class TypeOfPaymentDialog : DialogFragment() {

    /**
     * Set only by the confirm handler; once true, closing the dialog finishes the hosting
     * activity.
     */
    private var paySuccess = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_type_of_payment, container, false)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.window?.let {
            super.onActivityCreated(savedInstanceState)
            // Full width, a transparent window background and bottom gravity show the layout as a
            // sheet along the bottom of the screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // Preselects rb_ccb as the default payment way.
        requireView().findViewById<RadioGroup>(R.id.rg_payment_way).check(R.id.rb_ccb)
        requireView().findViewById<ImageView>(R.id.iv_close).onClick {
            dismiss()
            if (paySuccess) {
                activity?.finish()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_sure).onClick {
            ToastUtil.toast(activity!!, "支付成功")
            // In the result state tv_ok is shown and the payment list is hidden with INVISIBLE, so
            // the list keeps its space and the dialog height stays the same.
            requireView().findViewById<TextView>(R.id.tv_ok).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_payment_way).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_title).text = "还款结果"

            paySuccess = true
        }
        requireView().findViewById<TextView>(R.id.tv_add_bank_card).onClick {
            context?.startActivity<AddBankCardActivity>()
            dismiss()
        }
    }
}
