/*
 * Shows the credit card repayment screen, where the next button closes the payment screens.
 */
package com.tellalix.finance.function.bank.activity

import android.widget.TextView
import com.tellalix.common.annotation.ActivityGroupAnno
import com.tellalix.common.base.CommonActivity
import com.tellalix.common.manager.ActivityManager
import com.tellalix.finance.R
import org.jetbrains.anko.sdk25.coroutines.onClick

@ActivityGroupAnno(name = "group_payment")
class BankCreditCardPaymentActivity : CommonActivity(R.layout.activity_bank_creditcard_payment) {
    override fun getPageName(): String = "信用卡还款"

    override fun initView() {
        findViewById<TextView>(R.id.tv_next).onClick {
            // Closes every open activity in the group_payment group, including this one.
            ActivityManager.finishGroup("group_payment")
        }
    }

}
