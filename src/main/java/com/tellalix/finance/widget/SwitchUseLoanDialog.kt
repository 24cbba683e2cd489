/*
 * A bottom dialog lists loans by car model and reports the index of the tapped row through a
 * callback. setCallback must be called before the dialog is shown, because onStart sizes the
 * window from dataList and onViewCreated builds the adapter over it.
 */
package com.tellalix.finance.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellalix.common.utils.ScreenUtil
import com.tellalix.finance.R
import com.tellalix.finance.function.home.bean.UserLoanStatusBean
import kotlinx.android.synthetic.main.dialog_use_loan.*

/**
 * @Description: 切换使用中的贷款
 */
class SwitchUseLoanDialog : DialogFragment() {

    private var dataList: List<UserLoanStatusBean>? = null
    private var callBack: ((Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_use_loan, container, false)!!
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val windowParams: WindowManager.LayoutParams = attributes
            windowParams.gravity = Gravity.BOTTOM
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val dis = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dis)
            // More than six loans fixes the height at 312dp so the list scrolls. For example, 7
            // items give dp2px(312) and 6 items wrap their content.
            windowParams.height = if ((dataList?.size ?: 0) > 6) ScreenUtil.dp2px(312) else ViewGroup.LayoutParams.WRAP_CONTENT

            attributes = windowParams
            setBackgroundDrawable(null)
        }
    }

    fun setCallback(dataList: List<UserLoanStatusBean>, callBack: (Int) -> Unit) {
        this.callBack = callBack
        this.dataList = dataList
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true
        // The adapter reads dataList as setCallback left it, and nothing refreshes it later.
        val adapter = object : BaseQuickAdapter<UserLoanStatusBean, BaseViewHolder>(R.layout.item_using_loan, dataList) {
            override fun convert(helper: BaseViewHolder, item: UserLoanStatusBean) {
                // A loan with no loanBaseVO or no carModel shows the placeholder model text.
                val carName = item.loanBaseVO?.carModel ?: "具体车型待确认"
                helper.setText(com.tellalix.estages.R.id.tv_name, carName)
            }
        }
        // Dismisses, then passes the position rather than the bean, so the caller must index its
        // own copy of the list.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            callBack?.invoke(position)

        }
        rv_using_loan.adapter = adapter
    }
}
