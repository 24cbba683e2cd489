/*
 * Shows the user's bank cards in a dialog at the bottom of the screen and lets one be picked.
 * newInstance stores the cards in the arguments as a parcelable list. onCreateView loads them into
 * a CashierDialogAdapter and sets up the close, add-card and item-click handlers. onStart
 * stretches the window to full width at the screen bottom. Callers open the dialog through one of
 * the show overloads, which store the selection callback. Tapping a card makes it the only checked
 * one, passes it to the callback and dismisses the dialog.
 */
package com.tellalix.finance.function.bank.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.activity.BankCardAddActivity
import com.tellalix.finance.function.bank.adapter.CashierDialogAdapter
import com.tellalix.model.BankCardBean

import org.jetbrains.anko.sdk25.coroutines.onClick

class CashierDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(list: ArrayList<BankCardBean>): CashierDialogFragment {
            val framgment = CashierDialogFragment()
            val bundle = Bundle()
            // This key must match the one read in onCreateView.
            bundle.putParcelableArrayList("bundle_bankCardBeanList", list)
            framgment.arguments = bundle
            return framgment
        }
    }

    private var adapter: CashierDialogAdapter? = null
    /**
     * Only the show overload that takes a transaction sets this. Until then it is null, and a tap
     * on a card is not reported to anyone.
     */
    private var callback:((BankCardBean)->Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.dialog_bank_cashier, container, false)

        val ivClose = v.findViewById<ImageView>(com.elnoria.hschefu.shop.R.id.iv_close)
        val layoutAdd = v.findViewById<RelativeLayout>(com.elnoria.hschefu.shop.R.id.layout_add)

        val mrecyclerview = v.findViewById<RecyclerView>(com.elnoria.hschefu.shop.R.id.recyclerview)

        ivClose.onClick {
            dismiss()
        }
        layoutAdd.onClick {
            // The dialog closes first. The add-card screen then starts only if the fragment is
            // still attached to an activity.
            dismiss()
            activity?.let {
                activity?.startActivity(Intent(it, BankCardAddActivity::class.java))
            }
        }

        adapter = CashierDialogAdapter()
        adapter?.setNewData(arguments?.getParcelableArrayList<BankCardBean>("bundle_bankCardBeanList"))
        mrecyclerview.adapter = adapter
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Clears the checked flag on every card, so that after the next step only the
                // tapped card is checked.
                adapter.data.forEach {
                    var ben = it as BankCardBean
                    ben.checked = false
                }
                adapter.data.forEach {
                    var ben = it as BankCardBean
                    ben.checked = false
                }
                val bankben = adapter.data[position] as BankCardBean
                bankben.checked = true
                adapter.notifyDataSetChanged()

                // The callback receives the same object that the adapter holds, now with checked
                // set to true.
                callback?.invoke(bankben)
                dismiss()
            }
        }


        return v
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the dialog and its window already exist.
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.white)
            val wlp = it.attributes
            // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make a full-width panel
            // at the screen bottom, as tall as its content.
            wlp.gravity = Gravity.BOTTOM
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = wlp
        }
    }

    fun show(manager: FragmentManager?, tag: String?, callback: (BankCardBean) -> Unit) {
        // A null manager does nothing. Otherwise a fade transition is set, the transaction
        // overload does the work, and any exception it throws is ignored here.
        manager?.let {
            try {
                val ft = it.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                this.show(ft, tag,callback)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 显示对话框并设置回调，出现异常时只打印异常信息
     */
    fun show(transaction: FragmentTransaction, tag: String?,callback: (BankCardBean) -> Unit) {
        try {
            adapter?.notifyDataSetChanged()
            super.show(transaction, tag)
            // The callback is stored only after super.show returns. If show throws, the callback
            // is never stored and only the message is printed.
            this.callback = callback
        } catch (e: Exception) {
            System.out.println(e.message.toString())
        }

    }



}
