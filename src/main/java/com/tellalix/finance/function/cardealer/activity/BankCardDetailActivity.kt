/*
 * Shows the bound bank card returned by Api.isBankCarBinding: the owner name, mobile number, bank,
 * and only the last four characters of the card number. A null response leaves every field as it
 * is in the layout.
 */
package com.tellalix.finance.function.cardealer.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.common.network.request
import com.tellalix.finance.R
import com.tellalix.finance.network.Api
import kotlinx.android.synthetic.main.activity_bank_card.*

class BankCardDetailActivity : BaseActivity(R.layout.activity_bank_card) {
    override fun getPageName() = "银行卡详情"

    override fun initView() {
        iv_commonBar_back.setOnClickListener {
            finish()
        }
        tv_commonBar_title.text = getPageName()
        getData()
    }

    private fun getData() {
        request(Api.isBankCarBinding(), this, {
            it?.let {
                tvBankCardOwnerName.text = it.name
                tvMobileNum.text = it.mobile
                tvOpenAccountBank.text = it.bankAddress
                var mCardNum = it.bankCard
                // For example, "6222001234" (length 10) becomes substring(6, 10), which is "1234".
                // A null card number, or one of three characters or fewer, leaves tv_bank_number
                // unchanged.
                if (!mCardNum.isNullOrEmpty() && mCardNum.length > 3) {
                    mCardNum = mCardNum.substring(mCardNum.length - 4, mCardNum.length)
                    tv_bank_number.text = mCardNum
                }
            }
        })
    }


}
