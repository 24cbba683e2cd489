/*
 * Screen for taking out cash: the back arrow closes it, the all link fills the amount field with a
 * fixed value, and the go button opens the payment password screen.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import kotlinx.android.synthetic.main.activity_cash_withdrawal.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Description:现金提取
 */
class CashWithdrawalActivity : BaseActivity(R.layout.activity_cash_withdrawal) {
    override fun getPageName(): String {
        return getString(R.string.assets_center)
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_toolbar.text = getString(R.string.assets_center)
        tv_all.onClick {
            et_money.setText("250.00")
            // Puts the cursor after the last character so typing continues at the end; for 250.00
            // the position is 6.
            et_money.setSelection(et_money.text.toString().length)
        }
        tv_go_cash.onClick {
            startActivity<PaymentPwdActivity>()
        }

    }
}
