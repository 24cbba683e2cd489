/*
 * A repayment screen where the user types an amount and can clear it. It also offers the online
 * service page for consultation and a payment-method dialog to continue.
 */
package com.tellalix.finance.function.my.activity

import com.tellalix.common.base.BaseActivity
import com.tellalix.finance.R
import com.tellalix.finance.function.home.activity.OnlineServiceActivity
import com.tellalix.finance.widget.TypeOfPaymentDialog
import kotlinx.android.synthetic.main.activity_repayment.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

class RepaymentActivity :BaseActivity(R.layout.activity_repayment){
    override fun getPageName(): String {
        return "还款"
    }

    override fun initView() {
        iv_toolbar_back.onClick {
            finish()
        }
        tv_next.onClick {
            // The dialog is shown through the support fragment manager under a fixed tag.
            TypeOfPaymentDialog().show(supportFragmentManager,"付款方式")
        }
        // Places the cursor after any prefilled text: a five-character amount puts it at index 5.
        et_money.setSelection(et_money.text.toString().length)
        /**
         * 咨询
         */
        tv_consult.onClick {
            startActivity<OnlineServiceActivity>()
        }
        /**
         * 清除
         */
        iv_clear.onClick {
            et_money.setText("")
        }
    }
}
