/*
 * Shows the details of one payment, read from a Parcelable PaymentInfo passed under the "bean"
 * extra. If the extra is missing, every field keeps its layout text.
 */
package com.tellalix.finance.function.cardealer.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.cardealer.bean.PaymentInfo
import kotlinx.android.synthetic.main.activity_first_pay.*

//首付款详情页面
class FirstPayActivity : BaseActivity(R.layout.activity_first_pay) {

    override fun getPageName(): String {
        return "首付款详情"
    }

    override fun initView() {
        iv_commonBar_back.setOnClickListener {
            finish()
        }
        tv_commonBar_title.text = getPageName()
        // The amount and order number are numbers, so they are shown through toString, while the
        // other fields are set as given.
        val bean = intent.getParcelableExtra<PaymentInfo>("bean")
        bean?.let {
            tvPayAmount.text = it.payAmount.toString()
            tvPayName.text = it.payName
            tvMobile.text = it.phoneNumber
            tvPayTime.text = it.payTime
            tvPayCarModel.text = it.payCarModel
            tvOrderNum.text = it.payOrderNumber.toString()
            tvPayWay.text = it.payBankCard
        }
    }
}
