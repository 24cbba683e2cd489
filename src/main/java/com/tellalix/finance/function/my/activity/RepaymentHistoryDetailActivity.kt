/*
 * Shows one repayment record, using only the extras passed by RepaymentHistoryActivity on a row
 * tap. No network call is made here.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R

import kotlinx.android.synthetic.main.activity_repayment_history_detail.*

import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick

class RepaymentHistoryDetailActivity :
    BaseActivity(R.layout.activity_repayment_history_detail) {
    override fun getPageName(): String = getString(R.string.title_order_detail)

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getPageName()
        tv_car_type.text = intent.getStringExtra("carType")
        tv_bank_name.text = intent.getStringExtra("bankName")
        // The minus sign is put in front of the string as received, so an amount of "100.0" shows
        // as "-100.0".
        tv_detail_number.text = "-${intent.getStringExtra("deductAmount")}"
        tv_repayment_time.text = intent.getStringExtra("deductTime")
        val state = intent.getIntExtra("deductState",0)
        // Status 2 and 3 get text; any other value, including the default 0, shows blank. The
        // colour below is c_080F44 only for 2, so every other state is shown in c_FF2A32.
        tv_repayment_state.text = when(state){
            2 -> "还款成功"
            3 -> "还款失败"
            else -> ""
        }
        tv_repayment_state.setTextColorResource(if(state ==2)R.color.c_080F44 else R.color.c_FF2A32)
    }
}
