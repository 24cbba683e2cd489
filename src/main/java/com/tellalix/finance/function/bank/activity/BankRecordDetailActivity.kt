/*
 * Shows the details of one repayment record taken from the BankRecordBean passed in the intent.
 * getIntentExtras must run before initView, because setData reads the lateinit bean. Every field
 * is bound directly from the bean, with no request on this path.
 */
package com.tellalix.finance.function.bank.activity

import com.tellalix.common.base.CommonActivity
import com.tellalix.common.network.request
import com.tellalix.common.utils.exts.loadImage
import com.tellalix.finance.R
import com.tellalix.finance.function.bank.bean.BankRecordBean
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_bank_record_detail.*
import org.jetbrains.anko.setTextColorResource

/**
 * 功能：还款记录详情
 */
class BankRecordDetailActivity : CommonActivity(R.layout.activity_bank_record_detail) {

    override fun getPageName() = "还款详情"

    lateinit var bankRecordBean: BankRecordBean

    override fun getIntentExtras() {
        super.getIntentExtras()

        bankRecordBean = intent.getSerializableExtra("bundle_bankRecordBean") as BankRecordBean
    }

    override fun initView() {
        setData(bankRecordBean)
    }

    //还款记录详情
    private fun getData() {
        val id = intent.getStringExtra("bundle_orderNo")
        request(Api.repayRecordDetail(id), this) { }
    }

    private fun setData(bean: BankRecordBean) {
        iv_bank_icon.loadImage(this, bean.cashInBankUrl)
        // Joins the bank name, card type and last four digits with no space between the type and
        // the digits: "Bank", "Debit", "1234" becomes "Bank(Debit1234)".
        tv_bank_name.text = bean.cashInBankName + "(" + bean.cashInCardType + bean.cashInCardNo4Last + ")"
        // The amount always gets a leading minus sign: payAmount 100.00 is shown as "-100.00".
        tv_detail_number.text = "-" + bean.payAmount
        tv_repayment_state.text = bean.payStatus
        tv_repayment_state.setTextColorResource(
                when (bean.payStatusCode) {
                    1 -> R.color.c_4981FA
                    2 -> R.color.c_333333
                    3 -> R.color.c_FF2A32
                    else -> R.color.c_333333
                })
        tv_repayment_time.text = bean.createTime
        tv_orderId.text = bean.blOrderNo
        tv_order_type.text = bean.orderType
        // The paying card uses the same name(typeDigits) format as the receiving card above.
        tv_repayment_type.text = bean.cashOutBankName + "(" + bean.cashOutCardType + bean.cashOutCardNo4Last + ")"
    }
}
